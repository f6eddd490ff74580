/*
 * Serializable holder for one comment on a brand: brand name, the commenter's nickname and avatar,
 * a picture URL, the content, the type and the creation time, all strings with plain getters and
 * setters.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;

public class BrandCommentary implements Serializable {
	
	/**
	 * Fixed at 1L so that saved serialized copies stay readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String BrandName; 
	
	private String UserAvatars;
	
	private String PictrueUrl;
	
	private String CommentContent;
	
	private String CommentType;
	
	private String NickName;
	
	/**
	 * The creation time is kept as a string exactly as set; nothing here parses or formats it.
	 */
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
