/*
 * Describes one shop or brand as String fields, and is Serializable so the whole object can be
 * passed, for example as an Intent extra. Only the name, address and phone can be read back here.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/**
 * One shop or brand an offer applies to (ListInfo of an offer's detail).
 */
public class HomeListInfoDetail implements Serializable {
	private String ShopID;
	private String ShopName;
	/**
	 * Shop and brand fields are set independently; one object may carry both IDs, and nothing here
	 * checks which of them applies.
	 */
	private String ShopType;
	private String BrandID;
	private String BrandName;
	private String Address;
	private String Phone;
	private String WebSiteUrl;

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public void setShopType(String shopType) {
		ShopType = shopType;
	}

	public void setBrandID(String brandID) {
		BrandID = brandID;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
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

	public void setWebSiteUrl(String webSiteUrl) {
		WebSiteUrl = webSiteUrl;
	}
}
