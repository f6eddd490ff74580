// Stand-in for the UnionPay payment plugin (not served by any registry): billing that answers
// unpaid. startPay does what the plugin does when the user leaves the payment: the calling
// Activity's onActivityResult (request code 10, RESULT_OK) then gets an Intent whose extra
// "pay_result" is "cancel". Only a test's own call to setTestResult makes it answer another
// result ("success" or "fail").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_FOUND = -1;
	public static final int PLUGIN_NOT_INSTALLED = -1;

	private static final int REQUEST_CODE = 10;

	private static String testResult = "cancel";

	/** For tests only: the pay_result the next payments answer ("success", "fail" or "cancel"). */
	public static void setTestResult(String result) {
		testResult = result;
	}

	/** The plugin is always there, so this answers PLUGIN_VALID. */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		final Activity activity = (Activity) context;
		final Intent data = new Intent();
		data.putExtra("pay_result", testResult);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return PLUGIN_VALID;
	}

	/** Nothing to install. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
