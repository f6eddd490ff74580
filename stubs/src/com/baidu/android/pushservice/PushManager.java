// Stand-in for the Baidu push SDK (not served by any registry): startWork only records that the
// push service was started; no messages ever arrive.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean started;

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
	}

	public static boolean isPushEnabled(Context context) {
		return started;
	}
}
