/*
 * Carries the details of one brand. The ID and sort order are ints, while the name forms, logo,
 * type, deleted flag, AtoZ key, bound shop name, YunposShopID and card are Strings. Each field has
 * a plain getter and setter with no validation.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/** 
 * @ClassName: BrandDetail 
 * 品牌详情类
 *
 */
public class BrandDetail implements Serializable {
	// 品牌ID
	private int BrandID;
	// 品牌名称
	private String BrandName;
	// logo
	private String Logo;
	// 排序
	private int OrderNum;
	// 品牌类型
	private String BrandType;
	// 是否删除
	private String IsDeleted;
	// key值
	private String AtoZ;
	// 品牌名称(english)
	private String BrandNameEn;
	// 品牌简称
	private String BrandSimpleName;
	// 品牌绑定的店铺名
	private String ShopName;
	/**
	 * 品牌对应的店铺id
	 */
	private String YunposShopID;
	
	//品牌卡券
	private String Card;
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

	/**
	 * BrandID is a primitive int, so an instance whose ID was never set reports 0 rather than
	 * null.
	 */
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
	/**
	 * OrderNum is also an int that defaults to 0. No ordering by it happens in this class.
	 */
	public int getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	/**
	 * IsDeleted is a String, not a boolean, so callers compare its text, and it is null when
	 * unset.
	 */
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

	/**
	 * YunposShopID is a String while BrandID is an int, so the two IDs cannot be compared without
	 * a conversion.
	 */
	public String getYunposShopID() {
		return YunposShopID;
	}

	public void setYunposShopID(String yunposShopID) {
		YunposShopID = yunposShopID;
	}
	
}
