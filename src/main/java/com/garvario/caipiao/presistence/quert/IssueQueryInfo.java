package com.garvario.caipiao.presistence.quert;

/**
 * desc:期号查询: the current draw period of a game (IssueQuery). It has the keys of a past draw
 * (BeforeOrderAwardQueryItemInfo) plus isnow.
 */
public class IssueQueryInfo extends BeforeOrderAwardQueryItemInfo {
	public static String ISNOW = "isnow";

	private String isnow;

	public void setIsnow(String isnow) {
		this.isnow = isnow;
	}
}
