// Stand-in for the Sina Weibo Android SDK (not served by any registry): sign-in. No Weibo account
// is signed in on this device, so authorize() answers onCancel(); only a test's own call to
// setTestAccount hands one, which authorize() then answers with onComplete.
package com.weibo.sdk.android;

import android.app.Activity;
import android.os.Bundle;

public class Weibo {

	private static Weibo instance;
	private static String testUid;
	private static String testToken;
	private static String testExpiresIn;

	private String appKey;
	private String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	/** For tests only: the account the next sign-ins hand over (uid null: none). */
	public static void setTestAccount(String uid, String accessToken, String expiresIn) {
		testUid = uid;
		testToken = accessToken;
		testExpiresIn = expiresIn;
	}

	public void authorize(Activity activity, WeiboAuthListener listener) {
		if (testUid == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", testToken);
		values.putString("expires_in", testExpiresIn);
		values.putString("uid", testUid);
		listener.onComplete(values);
	}
}
