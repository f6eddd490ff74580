/*
 * A red-ball number Button that tracks selection in isSelected: the red ball drawable with white
 * text when selected, and the gray drawable with red text when not. It handles its own touches as
 * an OnTouchListener. A release flips the state, reports AddBall or RemoveBall with mark and
 * number to the OnBallClickListener, dismisses its popup and asks the hosting CaiPiaoActivity to
 * refresh; a move only dismisses the popup. setLottoState, setState and setSelected change the
 * state without any callback.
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

@SuppressLint("ResourceAsColor")
public class WhiteBallButton extends Button implements View.OnTouchListener{	
	boolean isSelected = false;
	String text;	//数字
	String mark = ""; //特殊标识
	OnBallClickListener listener;	
	View self;
	Context context;
	
	public WhiteBallButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public WhiteBallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public WhiteBallButton(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public void setMark(String m) {
		mark = m;
	}
	
	public String getMark() {
		return mark;
	}
	
	public boolean getState() {
		return isSelected;
	}
	
	public void setLottoState(ArrayList<String> set) {
		if (set.contains(text)) {
			isSelected = true;
			setBackgroundResource(R.drawable.red_ball_bg_caipiao);
			setTextColor(getResources().getColor(R.color.white_caipiao));
		} else {
			isSelected = false;
			setBackgroundResource(R.drawable.ball_gray_caipiao);
			setTextColor(getResources().getColor(R.color.red_caipiao));
		}
	}
	
	public void setState(String num) {
		// Selects only when num equals this label and clears the button otherwise, so calling it
		// on each button in a group leaves at most one selected.
		if (num.equals(text)) {
			isSelected = true;
			setBackgroundResource(R.drawable.red_ball_bg_caipiao);
			setTextColor(getResources().getColor(R.color.white_caipiao));
		} else {
			isSelected = false;
			setBackgroundResource(R.drawable.ball_gray_caipiao);
			setTextColor(getResources().getColor(R.color.red_caipiao));
		}
	}
	
	public void setSelected() {
		isSelected = true;
		setBackgroundResource(R.drawable.red_ball_bg_caipiao);
		setTextColor(getResources().getColor(R.color.white_caipiao));
	}
	
	@SuppressLint("ResourceAsColor")
	private void init() {
		self = this;
		setOnTouchListener(this);
		setBackgroundResource(R.drawable.ball_gray_caipiao);
		setTextColor(getResources().getColor(R.color.red_caipiao));
		// The label is read after the constructor returns, so text is null until this runs and
		// setState or setLottoState find no match before then.
		post(new Runnable() {
			public void run() {
				text = getText().toString();
			}
		});
	}
	
	public void setBallClickListener(OnBallClickListener l) {
		listener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			//点击一次选号
		case MotionEvent.ACTION_UP:
			if (isSelected){
				isSelected = !isSelected? true : false;
				setBackgroundResource(R.drawable.ball_gray_caipiao);
				setTextColor(getResources().getColor(R.color.red_caipiao));
				// The listener is called without a null check, so setBallClickListener must come
				// before the first touch.
				listener.RemoveBall(mark, text);
			} else {
				isSelected = !isSelected? true : false;
				setBackgroundResource(R.drawable.red_ball_bg_caipiao);
				setTextColor(getResources().getColor(R.color.white_caipiao));
				listener.AddBall(mark, text);
			}
			listener.DismissBallPopowindow();
			((CaiPiaoActivity)context).setMutiplyList();
			break;
		case MotionEvent.ACTION_MOVE:
			listener.DismissBallPopowindow();
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the Button's own touch and click handling never
		// see it.
		return true;
	}
}
