/*
 * Plain data holder for one shop entry. Every field is kept as text, including distance,
 * coordinates and counts, so callers must parse them before any arithmetic or map placement.
 * Because the class is Serializable, a whole Shop can travel in an Intent or Bundle to another
 * screen. The single icon fields and the icon list are stored independently, and nothing here
 * derives one from the other.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺: one shop in a list (search, brand branches, followed shops); also handed to the map as "shop0".
 */
public class Shop implements Serializable {
	private String ShopID;
	private String ShopName;
	private String ShopType;
	private String Logo;
	private String Address;
	/**
	 * Distance is stored as ready-made text, and no unit is fixed by this class.
	 */
	private String Distance;
	/**
	 * Latitude and longitude are strings, so a null or non-numeric value only fails when a caller
	 * parses it.
	 */
	private String Latitude;
	private String Longitude;
	private String Phone;
	private String SimpleIntro;
	private String BrandID;
	private String Card;
	private String NewProductCount;
	private String DiscountCount;
	private String YunposShopID;
	private String Icon1;
	private String Icon2;
	private String Icon3;
	/**
	 * Holds the very list instance given to setIcon, so when a Shop is serialized that list must
	 * itself be serializable.
	 */
	private List<String> Icon;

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

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public void setSimpleIntro(String simpleIntro) {
		SimpleIntro = simpleIntro;
	}

	public void setBrandID(String brandID) {
		BrandID = brandID;
	}

	public void setCard(String card) {
		Card = card;
	}

	public void setNewProductCount(String newProductCount) {
		NewProductCount = newProductCount;
	}

	public void setDiscountCount(String discountCount) {
		DiscountCount = discountCount;
	}

	public String getYunposShopID() {
		return YunposShopID;
	}

	public void setYunposShopID(String yunposShopID) {
		YunposShopID = yunposShopID;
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

	public List<String> getIcon() {
		return Icon;
	}

	public void setIcon(List<String> icon) {
		Icon = icon;
	}
}
