/*
 * Serializable holder for one comment on a shop, with the same string fields as BrandCommentary
 * except that ShopName takes the place of BrandName.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure, and any change
 * to the fields changes it.
 */
public class ShopCommentary implements Serializable {
	
	private String ShopName;
	
	private String UserAvatars;
	
	private String PictrueUrl;
	
	private String CommentContent;
	
	private String CommentType;
	
	private String NickName;
	
	/**
	 * The creation time is kept as the string that was set, without parsing.
	 */
	private String CreateTime;

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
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
