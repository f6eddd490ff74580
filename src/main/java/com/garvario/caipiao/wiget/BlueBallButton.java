/*
 * A blue-ball number Button that keeps its selection in isSelected and shows it through colors:
 * the blue drawable with white text when selected, and the gray drawable with blue text when not.
 * Its number is read from its own label in a posted runnable after construction, so text is null
 * until that runs; a label of "00" starts selected. Releasing a touch flips the state, reports
 * AddBall or RemoveBall with mark and number to the OnBallClickListener, dismisses its popup and
 * asks the hosting CaiPiaoActivity to refresh. setLottoState, setState and setSelected change the
 * state without notifying anyone.
 */
package com.garvario.caipiao.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garvario.caipiao.R;
import com.garvario.caipiao.hall.CaiPiaoActivity;
import com.garvario.caipiao.listener.OnBallClickListener;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("ResourceAsColor")
public class BlueBallButton extends Button {
	boolean isSelected = false;
	String text; // 数字
	String posi = "wan";
	OnBallClickListener listener;
	String mark = ""; //特殊标识
	View self;
	Context context;

	public BlueBallButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BlueBallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BlueBallButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setPosi(String posi) {
		this.posi = posi;
	}

	public void setBallClickListener(OnBallClickListener l) {
		listener = l;
	}

	public boolean getState() {
		return isSelected;
	}

	public void setMark(String m) {
		mark = m;
	}

	public String getMark() {
		return mark;
	}

	public void setLottoState(HashSet<Integer> set) {
		// The label is parsed as an integer, so "07" matches 7 in the set; a non-numeric label
		// throws NumberFormatException.
		if (set.contains(Integer.valueOf(text))) {
			isSelected = true;
			setBackgroundResource(R.drawable.ball_blue_caipiao);
			setTextColor(getResources().getColor(R.color.white_caipiao));
		} else {
			isSelected = false;
			setBackgroundResource(R.drawable.ball_gray_caipiao);
			setTextColor(getResources().getColor(R.color.blue_caipiao));
		}
		this.invalidate();
	}

	public void setState(ArrayList<String> set) {
		// Matching is by exact string, so a label "07" does not match "7".
		if (set.contains(text)) {
			isSelected = true;
			setBackgroundResource(R.drawable.ball_blue_caipiao);
			setTextColor(getResources().getColor(R.color.white_caipiao));
		} else {
			isSelected = false;
			setBackgroundResource(R.drawable.ball_gray_caipiao);
			setTextColor(getResources().getColor(R.color.blue_caipiao));
		}
	}

	public void setSelected() {
		isSelected = true;
		setBackgroundResource(R.drawable.ball_blue_caipiao);
		setTextColor(getResources().getColor(R.color.white_caipiao));
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		self = this;
		// These colors hold only until the posted runnable below replaces them once the label is
		// known.
		setBackgroundResource(R.drawable.ball_blue_caipiao);
		setTextColor(getResources().getColor(R.color.blue_caipiao));
		// Posted to the message queue so it runs after the constructor returns and the label text
		// has been set.
		post(new Runnable() {
			public void run() {
				text = getText().toString();
				if (text.equals("00")) {
					isSelected = true;
					setBackgroundResource(R.drawable.ball_blue_caipiao);
					setTextColor(getResources().getColor(R.color.white_caipiao));
				} else {
					isSelected = false;
					setBackgroundResource(R.drawable.ball_gray_caipiao);
					setTextColor(getResources().getColor(R.color.blue_caipiao));
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release changes state; the listener is called without a null check, so
		// setBallClickListener must come before the first touch, and the context must be a
		// CaiPiaoActivity.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isSelected) {
				// Evaluates to the negation, so the flag becomes false here and true in the other
				// branch.
				isSelected = !isSelected ? true : false;
				setBackgroundResource(R.drawable.ball_gray_caipiao);
				setTextColor(getResources().getColor(R.color.blue_caipiao));
				listener.RemoveBall(mark, text);
			} else {
				isSelected = !isSelected ? true : false;
				setBackgroundResource(R.drawable.ball_blue_caipiao);
				setTextColor(getResources().getColor(R.color.white_caipiao));
				listener.AddBall(mark, text);
			}
			listener.DismissBallPopowindow();
			((CaiPiaoActivity)context).setMutiplyList();
		} else if(event.getAction() == MotionEvent.ACTION_MOVE){
			listener.DismissBallPopowindow();
		}
		// Returning true consumes every event, so Button's own click handling does not run.
		return true;
	}
}
