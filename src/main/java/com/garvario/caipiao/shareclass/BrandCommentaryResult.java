/*
 * Serializable page of brand comments: a count and a refresh time as strings, plus the list of
 * BrandCommentary entries.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandCommentaryResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String DataCount;
	
	private String RefreshTime;

	/**
	 * Starts as an empty list, so the getter returns null only if the setter was passed null.
	 */
	private List<BrandCommentary> brandCommentList = new ArrayList<BrandCommentary>();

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
