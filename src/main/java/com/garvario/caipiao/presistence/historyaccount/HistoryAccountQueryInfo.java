/*
 * Keeps every ledger column as a string, so money and ctime are formatted or parsed by whoever
 * reads them. id and uid can only be set here, while type, money, oid, ctime and detail can be
 * both set and read.
 */
package com.garvario.caipiao.presistence.historyaccount;

/**
 * 账户明细: one row of the account ledger; type tells top-up, purchase, prize or withdrawal apart.
 */
public class HistoryAccountQueryInfo {
	private String id;
	private String uid;
	private String type;
	private String money;
	private String oid;
	private String ctime;
	/**
	 * Free text for the row, returned as it was set.
	 */
	private String detail;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
