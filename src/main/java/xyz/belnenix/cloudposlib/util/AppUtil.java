package xyz.belnenix.cloudposlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * App and device information.
 */
public class AppUtil {

	/**
	 * versionName of this package, "" when it can't be read.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null) {
				versionName = "";
			}
		} catch (Exception e) {
			Log.e("AppUtil", e.getMessage());
		}
		return versionName;
	}

	/**
	 * The system's SDK level, as text.
	 */
	public String getSDKCode() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Device IMEI; ANDROID_ID when the phone id can't be read.
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.e("AppUtil", e.getMessage());
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
