/*
 * Serializable page of shop comments: a count and a refresh time as strings, plus the list of
 * ShopCommentary entries.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCommentaryResult implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String DataCount;
	
	private String RefreshTime;

	/**
	 * Starts as an empty list, so the getter returns a list rather than null until
	 * setShopCommentList replaces it.
	 */
	private List<ShopCommentary> shopCommentList = new ArrayList<ShopCommentary>();

	public List<ShopCommentary> getShopCommentList() {
		return shopCommentList;
	}

	public void setShopCommentList(List<ShopCommentary> shopCommentList) {
		this.shopCommentList = shopCommentList;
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
