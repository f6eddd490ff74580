/*
 * Holds one recharge record from the server, with one String field per JSON key and plain getters
 * and setters. FlowDetailModule creates one instance per element of the DetailInfo array and sets
 * every field, so a key missing from the response leaves its field null.
 */
package com.garvario.caipiao.presistence.flowdetail;

public class FlowDetailInfo {
	/**
	 * Every field is a String, including amounts and times, so no number or date parsing happens
	 * here; callers that compare or add these values must convert them first.
	 */
	private String id;
	private String uid;
	private String ctime;
	private String ptime;
	private String mobileno;
	private String responseid;
	private String proid;
	private String amount;
	private String flow;
	private String region;
	private String orderid;
	/**
	 * The underscore matches the JSON key success_time, unlike the other field names, which run
	 * their words together.
	 */
	private String success_time;
	private String ispay;
	private String issurepay;
	private String devicetype;
	/**
	 * Shares its name with the filter that FlowDetailAction sends, but here it holds whatever
	 * value the server returned for this record.
	 */
	private String tradestatus;
	private String state;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getPtime() {
		return ptime;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getResponseid() {
		return responseid;
	}
	public void setResponseid(String responseid) {
		this.responseid = responseid;
	}
	public String getProid() {
		return proid;
	}
	public void setProid(String proid) {
		this.proid = proid;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFlow() {
		return flow;
	}
	public void setFlow(String flow) {
		this.flow = flow;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getSuccess_time() {
		return success_time;
	}
	public void setSuccess_time(String success_time) {
		this.success_time = success_time;
	}
	public String getIspay() {
		return ispay;
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	public String getIssurepay() {
		return issurepay;
	}
	public void setIssurepay(String issurepay) {
		this.issurepay = issurepay;
	}
	public String getDevicetype() {
		return devicetype;
	}
	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
	public String getTradestatus() {
		return tradestatus;
	}
	public void setTradestatus(String tradestatus) {
		this.tradestatus = tradestatus;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

}
