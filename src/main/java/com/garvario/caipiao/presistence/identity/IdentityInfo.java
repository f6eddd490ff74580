/*
 * Holds one user's real-name record as plain strings, filled field by field through setters with
 * no checks or conversion. Only realname, idcard and phone have getters, so those are the values
 * other code can read back; every other field stays null until set.
 */
package com.garvario.caipiao.presistence.identity;

/**
 * 实名信息: the user's real-name profile (User/MainInfoGet).
 */
public class IdentityInfo {
	private String id;
	private String realname;
	private String idcard;
	private String phone;
	private String cardtype;
	private String cash;
	private String vertify;

	public void setId(String id) {
		this.id = id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public void setVertify(String vertify) {
		this.vertify = vertify;
	}
}
