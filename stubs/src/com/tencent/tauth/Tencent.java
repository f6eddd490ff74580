// Stand-in for the Tencent QQ open SDK (not served by any registry): sign-in. No QQ account is
// signed in on this device, so a new client has no session; only a test's own call to
// setTestAccount hands one to the clients created after it.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {

	private static String testOpenId;
	private static String testAccessToken;
	private static String testExpiresIn;

	private String openId;
	private String accessToken;
	private long expiresTime;

	public static Tencent createInstance(String appId, Context context) {
		Tencent tencent = new Tencent();
		if (testOpenId != null) {
			tencent.openId = testOpenId;
			tencent.accessToken = testAccessToken;
			tencent.expiresTime = System.currentTimeMillis() + Long.parseLong(testExpiresIn) * 1000;
		}
		return tencent;
	}

	/** For tests only: the account new clients are signed in with (openId null: none). */
	public static void setTestAccount(String openId, String accessToken, String expiresIn) {
		testOpenId = openId;
		testAccessToken = accessToken;
		testExpiresIn = expiresIn;
	}

	public boolean isSessionValid() {
		return accessToken != null && System.currentTimeMillis() < expiresTime;
	}

	public String getOpenId() {
		return openId;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresTime = 0;
	}

	/** No QQ sign-in activity is ever started, so no result comes back to handle. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
