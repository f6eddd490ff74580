package xyz.belnenix.cloudposlib.util;

import android.content.Context;

/**
 * Unit conversions for layout code.
 */
public class Math {

	/**
	 * dp to px, rounded.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
