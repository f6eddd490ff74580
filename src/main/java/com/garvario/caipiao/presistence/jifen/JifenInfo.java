/*
 * Holds one points-log entry as strings set one by one, with no parsing or validation, so amounts
 * such as coin and money and the ctime timestamp keep whatever text they were given. Getters exist
 * only for coin, desc and ctime, so those are the values that can be read back; any field never
 * set stays null.
 */
package com.garvario.caipiao.presistence.jifen;

/**
 * 积分明细: one row of the points log.
 */
public class JifenInfo {
	private String id;
	private String uid;
	private String user_login_name;
	private String type;
	private String coin;
	private String money;
	private String orderid;
	private String payway;
	private String desc;
	private String ctime;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_login_name(String user_login_name) {
		this.user_login_name = user_login_name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
