/*
 * Serializable record for one info item: title, type and content, collect and comment counts, a
 * begin and end time, one picture URL, a list of picture URLs and a list of HomeListInfoDetail
 * entries.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;
import java.util.List;

import com.garvario.guangguang.shareclass.HomeListInfoDetail;

public class ShopAndBrandNewProduct implements Serializable {
	/**
	 * Begintime and EndTime are plain strings; nothing here checks that one comes before the
	 * other.
	 */
	String EndTime;
	String Begintime;
	/**
	 * The counts are strings and must be parsed before any arithmetic.
	 */
	String CollectCount;
	String CommentCount;
	String InfoContent;
	String InfoID;
	String InfoTitle;
	String InfoType;
	String LatestInfoTime;
	String PictureUrl;
	/**
	 * Both lists start as null, unlike the lists in the result classes, so check them for null
	 * before iterating.
	 */
	List<String> PictureUrlList;
	List<HomeListInfoDetail> homeListInfoDetail;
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
	 * its only setter, so either getter sees the value that setter stores.
	 */
	public String getPictrueUrl() {
		return PictureUrl;
	}
	public void setPictureUrl(String pictrueUrl) {
		PictureUrl = pictrueUrl;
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
