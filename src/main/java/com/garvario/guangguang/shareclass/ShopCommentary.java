/*
 * Holds one shop review for display: the shop name, the reviewer's avatar and nickname, a picture
 * address, the review text, its grade and its time, all as Strings with plain accessors. It
 * mirrors BrandCommentary with ShopName in place of BrandName, and ShopCommentaryResult collects
 * instances of it.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/**
 * 门店评论展示类
 */
public class ShopCommentary implements Serializable {

    // 门店名称
    private String ShopName;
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

    public String getUserAvatars() {
        return UserAvatars;
    }

    /**
     * The setter parameters reuse the capitalised field names, so the this. prefix is what assigns
     * the field. Without it, the parameter would only be assigned to itself and the field would
     * stay unchanged.
     */
    public void setUserAvatars(String UserAvatars) {
        this.UserAvatars = UserAvatars;
    }

    public String getPictrueUrl() {
        return PictrueUrl;
    }

    public void setPictrueUrl(String PictrueUrl) {
        this.PictrueUrl = PictrueUrl;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public String getCommentType() {
        return CommentType;
    }

    public void setCommentType(String CommentType) {
        this.CommentType = CommentType;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }


}
