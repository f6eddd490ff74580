// Stand-in for the Tencent QQ open SDK (not served by any registry): sign-in. No QQ account is
// signed in on this device, so a new client has no session and login() answers onCancel; only a
// test's own call to setTestAccount hands one to the clients created after it and to login().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

	private static String testOpenId;
	private static String testAccessToken;
	private static String testExpiresIn;

	private String appId;
	private String openId;
	private String accessToken;
	private long expiresTime;

	public static Tencent createInstance(String appId, Context context) {
		Tencent tencent = new Tencent();
		tencent.appId = appId;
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

	public String getAccessToken() {
		return accessToken;
	}

	/** Seconds left until the access token expires. */
	public long getExpiresIn() {
		return Math.max(0, (expiresTime - System.currentTimeMillis()) / 1000);
	}

	public QQToken getQQToken() {
		return new QQToken(appId, openId, accessToken);
	}

	/**
	 * Signs in with QQ: the account a test handed over (answered at once with {ret, openid,
	 * access_token, expires_in}), else onCancel, as when the user closes the QQ sign-in page.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (testOpenId == null) {
			listener.onCancel();
			return 0;
		}
		openId = testOpenId;
		accessToken = testAccessToken;
		expiresTime = System.currentTimeMillis() + Long.parseLong(testExpiresIn) * 1000;
		try {
			JSONObject response = new JSONObject();
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", testExpiresIn);
			listener.onComplete(response);
		} catch (Exception e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
		return 0;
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
