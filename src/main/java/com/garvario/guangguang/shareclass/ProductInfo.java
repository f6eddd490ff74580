/*
 * Holds one product as String fields plus a list of picture paths, all filled by setters. Being
 * Serializable, the whole object, list included, can be written with Java serialization.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.List;

/**
 * 商品: a product of the points shop or of a shop unit; prices are in cents, as the server sends them.
 */
public class ProductInfo implements Serializable {
	private String ProductID;
	private String ProductName;
	private String ProductType;
	/**
	 * ProductPrice and ProductTotalPrice are strings, so showing yuan needs parsing and dividing
	 * by 100: "1999" becomes 19.99. Nothing here keeps the total equal to the price times Num.
	 */
	private String ProductPrice;
	/**
	 * ProductScore is separate from the price; a product may carry either or both, and nothing
	 * here decides which one applies.
	 */
	private String ProductScore;
	private String ProductCode;
	private String ProductDetail;
	/**
	 * Product_Detail is a separate field from ProductDetail; setting one leaves the other
	 * unchanged.
	 */
	private String Product_Detail;
	private String Logo;
	private String PicturePath;
	/**
	 * The setter stores the caller's list itself, not a copy, so later changes to that list show
	 * through getPictureList. Serialization succeeds only if that list is itself serializable,
	 * such as an ArrayList.
	 */
	private List<String> PictureList;
	/**
	 * The counts are strings too; compare them as numbers after parsing, since as text "9" sorts
	 * after "10".
	 */
	private String ExChange_Num;
	private String Remain_Num;
	private String Order_Num;
	private String Num;
	private String ProductTotalPrice;
	private String ProductPosTrace;
	private String ShopName;
	private String ShopAddress;
	private String ShopTel;
	private String Exchange;
	/**
	 * StartDate and EndDate are stored as given, with no parsing and no check that the start comes
	 * before the end.
	 */
	private String StartDate;
	private String EndDate;
	private String Status;

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}

	public String getProductScore() {
		return ProductScore;
	}

	public void setProductScore(String productScore) {
		ProductScore = productScore;
	}

	public String getProductCode() {
		return ProductCode;
	}

	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}

	public void setProductDetail(String productDetail) {
		ProductDetail = productDetail;
	}

	public void setProduct_Detail(String product_Detail) {
		Product_Detail = product_Detail;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getPicturePath() {
		return PicturePath;
	}

	public void setPicturePath(String picturePath) {
		PicturePath = picturePath;
	}

	public List<String> getPictureList() {
		return PictureList;
	}

	public void setPictureList(List<String> pictureList) {
		PictureList = pictureList;
	}

	public String getExChange_Num() {
		return ExChange_Num;
	}

	public void setExChange_Num(String exChange_Num) {
		ExChange_Num = exChange_Num;
	}

	public String getRemain_Num() {
		return Remain_Num;
	}

	public void setRemain_Num(String remain_Num) {
		Remain_Num = remain_Num;
	}

	public String getOrder_Num() {
		return Order_Num;
	}

	public void setOrder_Num(String order_Num) {
		Order_Num = order_Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getProductTotalPrice() {
		return ProductTotalPrice;
	}

	public void setProductTotalPrice(String productTotalPrice) {
		ProductTotalPrice = productTotalPrice;
	}

	public String getProductPosTrace() {
		return ProductPosTrace;
	}

	public void setProductPosTrace(String productPosTrace) {
		ProductPosTrace = productPosTrace;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}

	public String getShopTel() {
		return ShopTel;
	}

	public void setShopTel(String shopTel) {
		ShopTel = shopTel;
	}

	public String getExchange() {
		return Exchange;
	}

	public void setExchange(String exchange) {
		Exchange = exchange;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
