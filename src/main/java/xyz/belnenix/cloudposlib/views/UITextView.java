package xyz.belnenix.cloudposlib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's UI font (asset fonts/fzxh.ttf, as PGDistanceButtons uses). When the
 * font can't be loaded the default typeface stays.
 */
public class UITextView extends TextView {
	private static Typeface typeFace;

	public UITextView(Context context) {
		super(context);
		initView();
	}

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UITextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		try {
			if (typeFace == null) {
				typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/fzxh.ttf");
			}
			setTypeface(typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
