/*
 * A TextView whose setText(String) overload only passes the text on to TextView, so it adds no
 * behaviour. Its three constructors mirror TextView's, so it can be built from code or from layout
 * XML.
 */
package com.garvario.caipiao.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 大厅顶部滚动标题：每次换一条标题时调用 setText(String)。
 */
public class AutoTextView extends TextView {

	public AutoTextView(Context context) {
		super(context);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setText(String text) {
		super.setText(text);
	}
}
