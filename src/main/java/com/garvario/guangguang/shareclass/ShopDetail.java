/*
 * Holds the full detail reply for one shop: identity, contact and web links, location, three icon
 * slots, follow state, position in a building, several counters and a picture list. Unlike Shop it
 * does not implement Serializable, so it cannot go into an Intent extra as a Serializable. Every
 * scalar is a String, including the counters and the follow flag, so callers compare or parse
 * text. The property named by setSimpleintro, with a lowercase i, differs in case from Shop's
 * setSimpleIntro, which matters to any mapper that matches keys case-sensitively.
 */
package com.garvario.guangguang.shareclass;

import java.util.List;

/**
 * 店铺详情: the getShopDetail reply of one shop.
 */
public class ShopDetail {
	private String ShopID;
	private String ShopName;
	private String ShopType;
	private String Logo;
	private String Address;
	private String Phone;
	private String Intro;
	private String Simpleintro;
	private String WebSiteUrl;
	private String Weibo;
	/**
	 * Coordinates are strings and must be parsed before they are used on a map.
	 */
	private String Latitude;
	private String Longitude;
	private String Icon1;
	private String Icon2;
	private String Icon3;
	private String AttentionCount;
	/**
	 * Follow state is kept as text, so a check for the followed case compares strings rather than
	 * testing a boolean.
	 */
	private String IsAttented;
	private String DianpingShopID;
	private String Floor;
	private String ShopNo;
	/**
	 * The counters from ChildShopCount to SignInCount are strings and have only setters in this
	 * class.
	 */
	private String ChildShopCount;
	private String CommentCount;
	private String DiscountCount;
	private String NewProductCount;
	private String SignInCount;
	/**
	 * Keeps the list instance passed in, and null stays null, so callers should check before
	 * iterating.
	 */
	private List<String> PictureList;

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopType() {
		return ShopType;
	}

	public void setShopType(String shopType) {
		ShopType = shopType;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public void setSimpleintro(String simpleintro) {
		Simpleintro = simpleintro;
	}

	public String getWebSiteUrl() {
		return WebSiteUrl;
	}

	public void setWebSiteUrl(String webSiteUrl) {
		WebSiteUrl = webSiteUrl;
	}

	public String getWeibo() {
		return Weibo;
	}

	public void setWeibo(String weibo) {
		Weibo = weibo;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getIcon1() {
		return Icon1;
	}

	public void setIcon1(String icon1) {
		Icon1 = icon1;
	}

	public String getIcon2() {
		return Icon2;
	}

	public void setIcon2(String icon2) {
		Icon2 = icon2;
	}

	public String getIcon3() {
		return Icon3;
	}

	public void setIcon3(String icon3) {
		Icon3 = icon3;
	}

	public String getAttentionCount() {
		return AttentionCount;
	}

	public void setAttentionCount(String attentionCount) {
		AttentionCount = attentionCount;
	}

	public String getIsAttented() {
		return IsAttented;
	}

	public void setIsAttented(String isAttented) {
		IsAttented = isAttented;
	}

	public String getDianpingShopID() {
		return DianpingShopID;
	}

	public void setDianpingShopID(String dianpingShopID) {
		DianpingShopID = dianpingShopID;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public String getShopNo() {
		return ShopNo;
	}

	public void setShopNo(String shopNo) {
		ShopNo = shopNo;
	}

	public void setChildShopCount(String childShopCount) {
		ChildShopCount = childShopCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public void setDiscountCount(String discountCount) {
		DiscountCount = discountCount;
	}

	public void setNewProductCount(String newProductCount) {
		NewProductCount = newProductCount;
	}

	public void setSignInCount(String signInCount) {
		SignInCount = signInCount;
	}

	public List<String> getPictureList() {
		return PictureList;
	}

	public void setPictureList(List<String> pictureList) {
		PictureList = pictureList;
	}
}
