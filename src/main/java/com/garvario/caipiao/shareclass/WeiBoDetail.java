package com.garvario.caipiao.shareclass;

/**
 * Plain holder for share details. Every field starts as null and each setter stores its argument
 * as given, with no checks, so callers must handle null values.
 */
public class WeiBoDetail {
	private String adObjectType;
	private String adObjectValue;
	private String adPicturlUrl;
	private String accessToken ;
	private String shopWeibo;
	
	public String getAdObjectType() {
		return adObjectType;
	}
	public void setAdObjectType(String adObjectType) {
		this.adObjectType = adObjectType;
	}
	public String getAdObjectValue() {
		return adObjectValue;
	}
	public void setAdObjectValue(String adObjectValue) {
		this.adObjectValue = adObjectValue;
	}
	public String getAdPicturlUrl() {
		return adPicturlUrl;
	}
	public void setAdPicturlUrl(String adPicturlUrl) {
		this.adPicturlUrl = adPicturlUrl;
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getShopWeibo() {
		return shopWeibo;
	}
	public void setShopWeibo(String shopWeibo) {
		this.shopWeibo = shopWeibo;
	}
	
}
