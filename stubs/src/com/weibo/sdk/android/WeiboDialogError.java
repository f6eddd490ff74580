// Stand-in for the Sina Weibo Android SDK (not served by any registry): an error of the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	private int errorCode;
	private String failingUrl;

	public WeiboDialogError(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getFailingUrl() {
		return failingUrl;
	}
}
