/*
 * ACTION_DOWN records the finger and view start positions. ACTION_MOVE repositions the view
 * relative to those positions once the move exceeds touch slop. ACTION_UP finishes the Activity
 * only if no drag happened.
 */
package com.garvario.guangguang.wiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的大图：手指拖动时图片跟着移动，但不会被拖出屏幕范围（图片比屏幕大时可以拖到看见边缘）；
 * 轻点一下关闭所在的 Activity。屏幕宽高由调用方在布局完成后设置。
 */
public class DragImageView extends ImageView {

	private Activity mActivity;
	private int screen_W, screen_H;
	private float startX, startY;
	private int startLeft, startTop;
	private boolean isMoved;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view itself moves, so coordinates
			// relative to it would shift under the finger.
			startX = event.getRawX();
			startY = event.getRawY();
			startLeft = getLeft();
			startTop = getTop();
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - startX;
			float dy = event.getRawY() - startY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
				isMoved = true;
			}
			// Until both screen sizes are set the view stays put, but a move still counts as a
			// drag and suppresses the close on tap.
			if (isMoved && screen_W > 0 && screen_H > 0) {
				int left = clamp(startLeft + (int) dx, screen_W - getWidth());
				int top = clamp(startTop + (int) dy, screen_H - getHeight());
				layout(left, top, left + getWidth(), top + getHeight());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isMoved && mActivity != null) {
				mActivity.finish();
			}
			break;
		}
		return true;
	}

	/**
	 * 把位置限制在 0 和 (屏幕边长 - 图片边长) 之间
	 */
	private int clamp(int value, int room) {
		// Example: screen 1080 and image 1500 give room -420, so left stays in -420..0; an 800
		// image gives room 280 and the range 0..280.
		int min = Math.min(0, room);
		int max = Math.max(0, room);
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}
}
