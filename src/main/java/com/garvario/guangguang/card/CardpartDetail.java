/*
 * Holds one shop where a card offer applies: its ids, name, address, phone, distance and
 * coordinates, all kept as strings. CinfoID, ShopID, Latitude and Longitude have setters only, so
 * they cannot be read back through this class. Distance is text, not a number.
 */
package com.garvario.guangguang.card;

/**
 * 信用卡优惠适用门店: one shop where a card offer applies.
 */
public class CardpartDetail {
	private String CinfoID;
	private String ShopID;
	private String ShopName;
	private String Address;
	private String Phone;
	private String Distance;
	private String Latitude;
	private String Longitude;

	public void setCinfoID(String cinfoID) {
		CinfoID = cinfoID;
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

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
}
