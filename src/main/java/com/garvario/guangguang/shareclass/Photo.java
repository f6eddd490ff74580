/*
 * Describes one album picture for display: its ID, title and address, the owning shop and brand,
 * the gallery name, the like count (Rank), comment count and price, the poster's ID, avatar,
 * nickname and verification status, and the publish time. PhotoAlbum holds a list of these. Every
 * field, counts and price included, is a String, so no arithmetic or format check happens here.
 * The fields carry no access modifier, so code in the same package can read and write them without
 * the accessors.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/** 
 * 相册类展示
 * @ClassName: Photo 
 *
 */
public class Photo implements Serializable {

	//总数
	String DataCount;
	//ID
	String PhotoID;
	//标题
	String PhotoTitle;
	//图片地址
	String PhotoUrl;
	//商铺ID
	String ShopID;
	//品牌id
	String BrandID;
	//图片类型
	String GalleryName;
	//赞数
	String Rank;
	//评论数
	String CommentCount;
	//价格
	String Price;
	//用户ID
	String UserID;
	//用户头像
	String UserAvatars;
	//用户昵称
	String UserNickName;
	//发布时间
	String CreateTime;
	/**
	 * CommentCount is text, not an int, so a caller that wants to increment it must first parse it
	 * and handle null or non-numeric values.
	 */
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	//认证类型
	String VerifyStatus;
	public String getPhotoID() {
		return PhotoID;
	}
	public void setPhotoID(String photoID) {
		PhotoID = photoID;
	}
	/**
	 * Each photo has its own DataCount, separate from the one on PhotoAlbum, and nothing here
	 * keeps the two equal.
	 */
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
