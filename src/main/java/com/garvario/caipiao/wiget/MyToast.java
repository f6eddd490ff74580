/*
 * Builds a toast centred on screen with no offset but does not show it; the caller must call
 * show().
 */
package com.garvario.caipiao.wiget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示。
 */
public class MyToast {

	public static Toast makeText(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
