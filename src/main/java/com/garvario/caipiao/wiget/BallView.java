/*
 * A number ball TextView whose colors follow its type: red type shows red text on a gray drawable,
 * any other type blue text on a blue drawable. When selected, it switches to a clicked drawable
 * with white text. Layout attributes supply the number, selectability and type before init runs;
 * an empty number hides the view until setNum provides one. Selectable balls toggle on click and
 * report the new state to an optional BallViewSelectedListener, while non-selectable balls are
 * painted in the selected look and ignore clicks.
 */
package com.garvario.caipiao.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvario.caipiao.R;

public class BallView extends TextView {
	private Context context;
	private String num;
	private boolean isSelectable = true; // 点亮是否可选
	private int ballType = 1; // 1 红球，2篮球
	private boolean isSelected = false;
	private int ballFontColor = Color.RED;
	private int background;
	private int selectedBackgroud;
	public static final int BALLTYPE_RED = 1;
	public static final int BALLTYPE_BLUE = 2;
	private BallViewSelectedListener ballViewSelectedListener;

	public BallView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// Values are read by index, so the styleable must keep num, isSelectable and ballType at
		// positions 0, 1 and 2; missing values fall back to true and red.
		TypedArray ta = this.context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.BallView, 0, 0);
		try {
			// 属性顺序：num、isSelectable、ballType
			num = ta.getString(0);
			isSelectable = ta.getBoolean(1,
					true);
			ballType = ta.getInt(2, BALLTYPE_RED);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a read throws.
			ta.recycle();
		}
		init();
	}

	public BallView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		if (num != null && !num.equals("")) {
			this.setText(num);
		} else {
			this.setVisibility(View.GONE);
		}
		this.setGravity(Gravity.CENTER);
		this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		initBall();
		setOnClickListener();
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
		this.setText(num);
		// An empty string leaves visibility unchanged, so a view hidden by init stays hidden.
		if (!num.equals("")) {
			this.setVisibility(View.VISIBLE);
		}
	}

	public boolean isSelectable() {
		return isSelectable;
	}

	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
		// Re-running the listener setup is what applies the new mode; turning selection off also
		// paints the selected look.
		setOnClickListener();
	}

	public int getBallType() {
		return ballType;
	}

	public void setBallType(int ballType) {
		this.ballType = ballType;
		// Repaints with the type's unselected look even if the ball is currently selected.
		initBall();
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	public void setBallViewSelectedListener(
			BallViewSelectedListener ballViewSelectedListener) {
		this.ballViewSelectedListener = ballViewSelectedListener;
	}

	private void initBall() {
		// Any value other than 1 is treated as blue.
		if (ballType == 1) {
			background = R.drawable.ball_gray_caipiao;
			selectedBackgroud = R.drawable.ball_red_clicked_caipiao;
			ballFontColor = Color.RED;
		} else {
			background = R.drawable.ball_blue_caipiao;
			selectedBackgroud = R.drawable.ball_blue_clicked_caipiao;
			ballFontColor = Color.BLUE;
		}
		this.setBackgroundResource(background);
		this.setTextColor(ballFontColor);
	}

	private void setOnClickListener() {
		if (isSelectable) {
			this.setClickable(true);
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is toggled first, so the listener receives the state after the
					// click.
					isSelected = !isSelected;
					if (isSelected) {
						BallView.this
								.setBackgroundResource(selectedBackgroud);
						BallView.this.setTextColor(Color.WHITE);
					} else {
						BallView.this.setBackgroundResource(background);

						BallView.this.setTextColor(ballFontColor);
					}
					if (ballViewSelectedListener != null)
						ballViewSelectedListener.OnBallViewSelected(
								BallView.this, isSelected);
				}
			});
		} else {
			this.setClickable(false);
			this.setBackgroundResource(selectedBackgroud);
			this.setTextColor(Color.WHITE);
		}
	}

	public interface BallViewSelectedListener {
		void OnBallViewSelected(BallView ballview, boolean isSelected);
	}
}
