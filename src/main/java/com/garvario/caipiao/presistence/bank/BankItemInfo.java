/*
 * Holds one bound card as strings. Each static string holds the key name that matches one field,
 * e.g. DEFITEM is "defitem". The setters fill every field, while getters exist only for id,
 * bankname, cardid, type and defitem.
 */
package com.garvario.caipiao.presistence.bank;

/**
 * 绑定的银行卡: one bank card the user has bound.
 */
public class BankItemInfo {
	public static String ID = "id";
	public static String UID = "uid";
	public static String BANKNAME = "bankname";
	public static String BANKICON = "bankicon";
	public static String CARDID = "cardid";
	public static String TYPE = "type";
	/**
	 * The static fields are not final, so anything can reassign them.
	 */
	public static String DEFITEM = "defitem";

	private String id;
	private String uid;
	private String bankname;
	private String bankicon;
	private String cardid;
	private String type;
	/**
	 * "1" marks the default card; CashRequestActivity compares it with "1" both to choose the
	 * withdrawal card and to show the default mark.
	 */
	private String defitem;

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBankicon(String bankicon) {
		this.bankicon = bankicon;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDefitem(String defitem) {
		this.defitem = defitem;
	}

	public String getId() {
		return id;
	}

	public String getBankname() {
		return bankname;
	}

	public String getCardid() {
		return cardid;
	}

	public String getType() {
		return type;
	}

	public String getDefitem() {
		return defitem;
	}
}
