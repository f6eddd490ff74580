/*
 * Holds one entry of the credit card list as plain strings: card info id, discount, shop name and
 * type, distance, bank name and logo, each with a getter and setter. Being Serializable lets it be
 * stored in a Bundle or Intent; with no serialVersionUID declared, the runtime derives one from
 * the class's shape.
 */
package com.garvario.guangguang.card;

import java.io.Serializable;

/**
 * 信用卡列表信息
 *
 */
public class CardInfo implements Serializable{
	String CinfoID;
	String Discount;
	String ShopName;
	String ShopType;
	String Distance;
	String BankName;
	String Logo;
	
	public String getCinfoID() {
		return CinfoID;
	}
	public void setCinfoID(String cinfoID) {
		CinfoID = cinfoID;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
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
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	
}
