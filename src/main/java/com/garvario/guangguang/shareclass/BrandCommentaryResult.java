/*
 * Wraps a list of brand reviews together with a refresh time and a total data count, both kept as
 * Strings, under a serialVersionUID fixed at 1.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌评论集合类
 */
public class BrandCommentaryResult implements Serializable {
	//序列化版本号
	private static final long serialVersionUID = 1L;

	//品牌评论集合
	private List<BrandCommentary> brandCommentList = new ArrayList<BrandCommentary>();
	
	// 刷新时间
	private String RefreshTime;
	// 数据总数
	private String DataCount;
	
	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this result. A new
	 * instance starts with an empty list rather than null.
	 */
	public List<BrandCommentary> getBrandCommentList() {
		return brandCommentList;
	}
	public void setBrandCommentList(List<BrandCommentary> brandCommentList) {
		this.brandCommentList = brandCommentList;
	}
	public String getRefreshTime() {
		return RefreshTime;
	}
	public void setRefreshTime(String refreshTime) {
		RefreshTime = refreshTime;
	}
	public String getDataCount() {
		return DataCount;
	}
	public void setDataCount(String dataCount) {
		DataCount = dataCount;
	}


}
