package com.garvario.guangguang.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Comment text view. The comment adapters collapse it to three lines with a trailing ellipsis
 * (setMaxLines(3) + TruncateAt.END) and expand it again, reading getLineCount to decide.
 */
public class TextViewEllipsize extends TextView {

	public TextViewEllipsize(Context context) {
		super(context);
	}

	public TextViewEllipsize(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewEllipsize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
