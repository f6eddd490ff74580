/*
 * Serializable record of one brand's details with getters and setters only; BrandID and OrderNum
 * are ints, and every other field, IsDeleted included, is a string.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;

public class BrandDetail implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java computes one from the class's structure, and adding
	 * or changing a field changes that value.
	 */
	private String Card;
	private String BrandType;
	/**
	 * The two int fields read 0 until set, while the string fields read null.
	 */
	private int OrderNum;
	private int BrandID;
	private String BrandName;
	private String Logo;
	private String IsDeleted;
	/**
	 * AtoZ, BrandNameEn and BrandSimpleName are stored exactly as set, with no check or case
	 * change.
	 */
	private String AtoZ;
	private String BrandNameEn;
	private String BrandSimpleName;
	private String ShopName;

	public String getCard() {
		return Card;
	}

	public void setCard(String card) {
		Card = card;
	}

	public String getBrandType() {
		return BrandType;
	}

	public void setBrandType(String brandType) {
		BrandType = brandType;
	}

	public int getBrandID() {
		return BrandID;
	}

	public void setBrandID(int brandID) {
		BrandID = brandID;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public int getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getAtoZ() {
		return AtoZ;
	}

	public void setAtoZ(String atoZ) {
		AtoZ = atoZ;
	}

	public String getBrandNameEn() {
		return BrandNameEn;
	}

	public void setBrandNameEn(String brandNameEn) {
		BrandNameEn = brandNameEn;
	}

	public String getBrandSimpleName() {
		return BrandSimpleName;
	}

	public void setBrandSimpleName(String brandSimpleName) {
		BrandSimpleName = brandSimpleName;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}
}
