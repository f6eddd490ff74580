/*
 * Reads and writes boolean switches in the private preferences file "setting"; a key that was
 * never written yields the caller's default. set uses commit, which writes synchronously before
 * returning, and ignores the success result it gives.
 */
package com.garvario.caipiao.toggle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开奖提醒等开关的存取。
 */
public class SettingUtils {

	private static final String SP_NAME = "setting";

	public static boolean get(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	public static void set(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}
}
