// Stand-in for the Sina Weibo Android SDK (not served by any registry): an error answer of the
// Weibo API (the HTTP status code and the body as message).
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private int statusCode = -1;

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
