/*
 * Holds one lottery type entry from a TypeQuery reply, with all values kept as text.
 * TypeQueryModule creates one per element of the reply's "DetailInfo" array and fills it through
 * the setters with the key names below.
 */
package com.garvario.caipiao.presistence.quert;

public class TypeQueryItemInfo {
	/**
	 * JSON key names that TypeQueryModule reads for each field; each constant's value must match
	 * the reply's key exactly.
	 */
	static public String LOTTERYID = "lotteryid";
	static public String ISSUEID = "issueid";
	static public String DESC = "desc";
	static public String OPENAWARDTIME = "openawardtime";
	static public String POOL = "pool";
	static public String ICON = "icon";

	private String lotteryid;
	private String issueid;
	private String desc;
	private String openawardtime;
	private String pool;
	private String icon;

	public String getLotteryid() {
		return lotteryid;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public String getIssueid() {
		return issueid;
	}

	public void setIssueid(String issueid) {
		this.issueid = issueid;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOpenawardtime() {
		return openawardtime;
	}

	public void setOpenawardtime(String openawardtime) {
		this.openawardtime = openawardtime;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
