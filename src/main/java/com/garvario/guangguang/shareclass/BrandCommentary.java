/*
 * Holds one brand review for display: the brand name, the reviewer's avatar and nickname, an
 * attached picture address, the review text, its grade and when it was written. Every value is
 * kept as a String with a plain getter and setter, so nothing is parsed, checked or defaulted, and
 * a field that was never set reads as null. BrandCommentaryResult gathers instances of this class
 * into its list.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/**
 * 品牌评论展示类
 */
public class BrandCommentary implements Serializable {

	// 品牌名称
	private String BrandName;
	// 用户头像
	private String UserAvatars;
	// 图片url
	private String PictrueUrl;
	// 评价内容
	private String CommentContent;
	// 评价等级
	private String CommentType;
	// 用户昵称
	private String NickName;
	// 评价时间
	private String CreateTime;
	
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getUserAvatars() {
		return UserAvatars;
	}
	public void setUserAvatars(String userAvatars) {
		UserAvatars = userAvatars;
	}
	/**
	 * The picture property is spelled PictrueUrl in both accessors, so any code that looks it up
	 * by property name must use that spelling.
	 */
	public String getPictrueUrl() {
		return PictrueUrl;
	}
	public void setPictrueUrl(String pictrueUrl) {
		PictrueUrl = pictrueUrl;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getCommentType() {
		return CommentType;
	}
	public void setCommentType(String commentType) {
		CommentType = commentType;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
