// Stand-in for ShareSDK (not served by any registry): initSDK only records that it ran.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
