package com.garvario.caipiao.presistence.versioninfo;

/**
 * 版本信息: where the new client is downloaded from; "" when there is no update.
 */
public class VersionInfoInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
