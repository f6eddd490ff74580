/*
 * Holds one news item for a shop or brand: its ID, title, type, content and latest time, collect
 * and comment counts, a single picture address plus a list of picture addresses, begin and end
 * times, and a list of HomeListInfoDetail entries. All scalar values are Strings with plain
 * accessors and no checks. The fields are package-private.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.List;

/** 
 * 品牌新口壳
 * @ClassName: ShopAndBrandNewProduct 
 *
 */
public class ShopAndBrandNewProduct implements Serializable {

    //ID
    String InfoID;
    //标题
    String InfoTitle;
    //新口壳
    String InfoType;
    //新口壳内容
    String InfoContent;
    //最新活动时间
    String LatestInfoTime;

    /**
     * Both counts are kept as text, so callers must parse them before doing any arithmetic.
     */
    String CollectCount;
    String CommentCount;
    //最新活动照片
    String PictureUrl;
    //活动开始、结束时间

    String Begintime;
    String EndTime;
    /**
     * Neither list has an initializer, so both stay null until their setters run. Callers must
     * check for null before iterating.
     */
    List<HomeListInfoDetail> homeListInfoDetail;
    List<String> PictureUrlList;

    public List<HomeListInfoDetail> getHomeListInfoDetail() {
        return homeListInfoDetail;
    }

    public void setHomeListInfoDetail(List<HomeListInfoDetail> homeListInfoDetail) {
        this.homeListInfoDetail = homeListInfoDetail;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getInfoTitle() {
        return InfoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        InfoTitle = infoTitle;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }

    /**
     * getPictrueUrl and getPictureUrl both return the same PictureUrl field, and setPictureUrl is
     * its only setter, so one stored value is seen through either getter.
     */
    public String getPictrueUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public String getLatestInfoTime() {
        return LatestInfoTime;
    }

    public void setLatestInfoTime(String latestInfoTime) {
        LatestInfoTime = latestInfoTime;
    }

    public String getInfoContent() {
        return InfoContent;
    }

    public void setInfoContent(String infoContent) {
        InfoContent = infoContent;
    }

    public List<String> getPictureUrlList() {
        return PictureUrlList;
    }

    public void setPictureUrlList(List<String> pictureUrlList) {
        PictureUrlList = pictureUrlList;
    }

    /**
     * The start accessors are spelled Begintime while the end ones are EndTime, so their bean
     * property names differ in case: begintime and endTime.
     */
    public String getBegintime() {
        return Begintime;
    }

    public void setBegintime(String begintime) {
        Begintime = begintime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(String collectCount) {
        CollectCount = collectCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }
}
