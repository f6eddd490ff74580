/*
 * Serializable record for one photo entry, with plain string getters and setters for its ids,
 * counts, title, URL, gallery, rank, price, uploader details and verify status.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;

public class Photo implements Serializable{
	/**
	 * The fields have package access, so other classes in this package can read and write them
	 * without the getters and setters.
	 */
	String CommentCount;
	String PhotoID;
	/**
	 * Counts, ids, rank and price are all strings; convert them before doing arithmetic or
	 * comparing them as numbers, since as strings "10" sorts before "9".
	 */
	String DataCount;
	String PhotoTitle;
	String PhotoUrl;
	String ShopID;
	String BrandID;
	String GalleryName;
	String Rank;
	String Price;
	String UserID;
	String UserAvatars;
	String UserNickName;
	String CreateTime;
	/**
	 * VerifyStatus is stored as given, and no value passed in is checked.
	 */
	String VerifyStatus;
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	public String getPhotoID() {
		return PhotoID;
	}
	public void setPhotoID(String photoID) {
		PhotoID = photoID;
	}
	public String getDataCount() {
		return DataCount;
	}
	public void setDataCount(String dataCount) {
		DataCount = dataCount;
	}
	public String getPhotoTitle() {
		return PhotoTitle;
	}
	public void setPhotoTitle(String photoTitle) {
		PhotoTitle = photoTitle;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getBrandID() {
		return BrandID;
	}
	public void setBrandID(String brandID) {
		BrandID = brandID;
	}
	public String getGalleryName() {
		return GalleryName;
	}
	public void setGalleryName(String galleryName) {
		GalleryName = galleryName;
	}
	public String getRank() {
		return Rank;
	}
	public void setRank(String rank) {
		Rank = rank;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserAvatars() {
		return UserAvatars;
	}
	public void setUserAvatars(String userAvatars) {
		UserAvatars = userAvatars;
	}
	public String getUserNickName() {
		return UserNickName;
	}
	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getVerifyStatus() {
		return VerifyStatus;
	}
	public void setVerifyStatus(String verifyStatus) {
		VerifyStatus = verifyStatus;
	}
	
}
