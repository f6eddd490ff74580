/*
 * Wraps the list of draw results that OpenAwardNumQueryModule builds; the list is null until
 * setList runs.
 */
package com.garvario.caipiao.presistence.quert;

import java.util.List;

/**
 * desc:开奖号码下行
 */
public class OpenAwardNumQueryInfo {

	private List<OpenAwardNumQueryItemInfo> list;

	public List<OpenAwardNumQueryItemInfo> getList() {
		return list;
	}

	public void setList(List<OpenAwardNumQueryItemInfo> list) {
		this.list = list;
	}
	
	
	
}
