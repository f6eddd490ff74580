/*
 * Holds one purchase-history record as plain strings, together with the JSON key names used to
 * read it. HistoryQueryModule and HistoryQueryModule1 look up each key constant in a HistoryQuery
 * reply object and pass the value to the matching setter. No field is converted, so amounts, times
 * and flags stay as the server sent them.
 */
package com.garvario.caipiao.presistence.historyquery;

public class HistoryQueryInfo {
	/**
	 * Each constant is the exact JSON field name for the private field of the same name; changing
	 * a value here changes which reply field the parsers read.
	 */
	public static String ID="id";
	public static String	ORDERID="orderid";
	public static String	LOTTERYNAME="lotteryname";
	public static String	ISSUEID="issueid";
	public static String	ORDERPAYMONEY="orderpaymoney";
	public static String	ORDERPAYRED="orderpayred";
	public static String	UID="uid";
	public static String	CTIME="ctime";
	public static String	ISPAY="ispay";
	public static String	PTIME="ptime";
	public static String	TRADESTATUS="tradestatus";
	public static String	BACKTIME="backtime";
	public static String	DEVICETYPE="devicetype";
	public static String	CHANNELID="channelid";
	public static String	ORDERTIME="ordertime";
	public static String	STATUS="status";
	public static String	DRAWBACK="drawback";
	public static String	OUTTIME="outtime";
	/**
	 * ISSURPAY is the key for the issurepay field; the constant name and the key spelling differ,
	 * so search for both when changing it.
	 */
	public static String ISSURPAY="issurepay";
	/**
	 * Fields stay null until set; the parsers fill each one with fastjson's getString, which gives
	 * null for a key absent from the reply object.
	 */
	private String id;
	private String	orderid;
	private String	lotteryname;
	private String	issueid;
	/**
	 * orderpaymoney and orderpayred are kept as text, so any arithmetic on them needs a parse by
	 * the caller.
	 */
	private String	orderpaymoney;
	private String orderpayred;
	private String	uid;
	private String	ctime;
	private String	ispay;
	private String	ptime;
	private String	tradestatus;
	private String	backtime;
	private String	devicetype;
	private String	channelid;
	private String	ordertime;
	private String	status;
	private String	drawback;
	private String	outtime;
	private String issurepay;
	
	
	
	/**
	 * Accessors just read or replace one field each; none of them validate or trim the value.
	 */
	public String getOrderpayred() {
		return orderpayred;
	}
	public void setOrderpayred(String orderpayred) {
		this.orderpayred = orderpayred;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getLotteryname() {
		return lotteryname;
	}
	public void setLotteryname(String lotteryname) {
		this.lotteryname = lotteryname;
	}
	public String getIssueid() {
		return issueid;
	}
	public void setIssueid(String issueid) {
		this.issueid = issueid;
	}
	public String getOrderpaymoney() {
		return orderpaymoney;
	}
	public void setOrderpaymoney(String orderpaymoney) {
		this.orderpaymoney = orderpaymoney;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getIspay() {
		return ispay;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	public String getPtime() {
		return ptime;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	public String getTradestatus() {
		return tradestatus;
	}
	public void setTradestatus(String tradestatus) {
		this.tradestatus = tradestatus;
	}
	public String getBacktime() {
		return backtime;
	}
	public void setBacktime(String backtime) {
		this.backtime = backtime;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getOrdertime() {
		return ordertime;
	}
	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDrawback() {
		return drawback;
	}
	public void setDrawback(String drawback) {
		this.drawback = drawback;
	}
	public String getIssurepay() {
		return issurepay;
	}
	public void setIssurepay(String issurepay) {
		this.issurepay = issurepay;
	}
	public String getOuttime() {
		return outtime;
	}
	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}

	
}
