/*
 * A FrameLayout with no behaviour beyond its two constructors. OnOpenListener is a one-method
 * callback, open(), for whichever class implements it.
 */
package com.garvario.caipiao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 左右翻页的容器。DeskTop 和 Front 只用到它的 OnOpenListener。
 */
public class FlipperLayout extends FrameLayout {

	public FlipperLayout(Context context) {
		super(context);
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnOpenListener {
		public void open();
	}
}
