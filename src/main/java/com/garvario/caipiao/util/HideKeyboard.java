/*
 * Hides the soft keyboard using the window token of the activity's focused view; when no view has
 * focus it does nothing, so the keyboard stays as it is.
 */
package com.garvario.caipiao.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboard {

	/**
	 * 收起当前焦点所在输入框的软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
