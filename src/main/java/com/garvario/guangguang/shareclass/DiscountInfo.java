/*
 * Carries one news or offer item as String fields set one by one; every field except
 * LatestInfoTime can be read back through a getter.
 */
package com.garvario.guangguang.shareclass;

/**
 * 优惠/新品资讯: one news or offer item of a shop or brand.
 */
public class DiscountInfo {
	private String InfoID;
	private String InfoTitle;
	private String InfoType;
	private String PictrueUrl;
	/**
	 * BeginTime, EndTime and LatestInfoTime are kept as the raw strings given; nothing here parses
	 * them or checks their order, so a BeginTime later than EndTime is stored as is.
	 */
	private String BeginTime;
	private String EndTime;
	private String LatestInfoTime;
	/**
	 * Distance is a String as well, so sorting by it needs parsing first: as text "10" sorts
	 * before "9".
	 */
	private String Distance;
	private String ShopName;

	public String getInfoID() {
		return InfoID;
	}

	public void setInfoID(String infoID) {
		InfoID = infoID;
	}

	public String getInfoTitle() {
		return InfoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}

	public String getInfoType() {
		return InfoType;
	}

	public void setInfoType(String infoType) {
		InfoType = infoType;
	}

	public String getPictrueUrl() {
		return PictrueUrl;
	}

	public void setPictrueUrl(String pictrueUrl) {
		PictrueUrl = pictrueUrl;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setLatestInfoTime(String latestInfoTime) {
		LatestInfoTime = latestInfoTime;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}
}
