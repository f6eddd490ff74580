/*
 * Groups a list of Photo objects with a total data count and a refresh time, both Strings in
 * package-private fields.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: PhotoAlbum 
 * 相册图片集合类
 *
 */
public class PhotoAlbum implements Serializable {
	//数据总数
	String DataCount;
	//刷新时间
	String RefreshTime;
	//图片集合
	List<Photo> list = new ArrayList<Photo>();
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
	/**
	 * Returns the stored list itself. A new album starts with an empty ArrayList, so the result is
	 * only null after setList(null).
	 */
	public List<Photo> getList() {
		return list;
	}
	public void setList(List<Photo> list) {
		this.list = list;
	}

}
