/*
 * Converts dip to pixels by multiplying by the screen density and adding 0.5 to round; for
 * example, 5 dip at density 1.5 gives 7.5 + 0.5 = 8 px.
 */
package com.garvario.caipiao.toggle;

import android.content.Context;

public class DisplayUtils {

	/**
	 * dip 转为像素
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
