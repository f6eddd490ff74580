/*
 * Serializable page of Photo entries, with a count and a refresh time as strings.
 */
package com.garvario.caipiao.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable {
	String DataCount;
	String RefreshTime;
	/**
	 * Starts empty, so getList returns a list that can be added to until setList replaces it,
	 * possibly with null.
	 */
	List<Photo> list=new ArrayList<Photo>();
	public String getDataCount() {
		return DataCount;
	}
	public void setDataCount(String dataCount) {
		DataCount = dataCount;
	}
	public String getRefreshTime() {
		return RefreshTime;
	}
	public void setRefreshTime(String refreshTime) {
		RefreshTime = refreshTime;
	}
	public List<Photo> getList() {
		return list;
	}
	public void setList(List<Photo> list) {
		this.list = list;
	}
	
}
