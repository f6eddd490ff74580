/*
 * Holds a shop's weibo text together with an ad object's type, value and picture address and an
 * access token. Each value is a String with plain accessors, and unlike BrandCommentary and Photo,
 * the class is not Serializable.
 */
package com.garvario.guangguang.shareclass;

/**
 * 围脖详情展示类
 */
public class WeiBoDetail {
	private String shopWeibo;//门店围脖内容 
	private String adObjectType;
	private String adObjectValue;
	private String adPicturlUrl;
	/**
	 * accessToken is stored and returned exactly as given. Nothing in this class checks it or
	 * clears it.
	 */
	private String accessToken;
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
