// Stand-in for the Tencent QQ open SDK (not served by any registry): the signed-in account's
// open id and access token, handed to the open API classes.
package com.tencent.connect.auth;

public class QQToken {
	private String appId;
	private String openId;
	private String accessToken;

	public QQToken(String appId, String openId, String accessToken) {
		this.appId = appId;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
