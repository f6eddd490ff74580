/*
 * Wraps the list of past-draw items that BeforeOrderAwardQueryModule fills; the list is null until
 * setList runs.
 */
package com.garvario.caipiao.presistence.quert;

import java.util.List;

/**
 * desc:往期开奖详情
 */
public class BeforeOrderAwardQueryInfo {

	List<BeforeOrderAwardQueryItemInfo> list;

	public List<BeforeOrderAwardQueryItemInfo> getList() {
		return list;
	}

	public void setList(List<BeforeOrderAwardQueryItemInfo> list) {
		this.list = list;
	}
	
	

}
