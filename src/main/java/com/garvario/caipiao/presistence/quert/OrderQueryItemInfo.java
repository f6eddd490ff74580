/*
 * Holds one order record from an order query reply, with every value kept as the text read from
 * the reply's JSON, so amounts, counts, times and flags are not parsed or checked here.
 * OrderQueryModule builds one instance per element of the "DetailInfo" array, filling it through
 * the setters with the key names declared below, and the filled objects are gathered into a list.
 */
package com.garvario.caipiao.presistence.quert;

public class OrderQueryItemInfo {
	/**
	 * JSON key names that OrderQueryModule passes to getString when filling the matching fields;
	 * changing a value here changes which key is read from the reply.
	 */
	static public String WINNING = "winning";
	static public String OPENNUM = "opennum";
	static public String BETTIG = "betting";
	static public String ISSUEID = "issueid";
	static public String LOTTERYID = "lotteryid";
	static public String WINMONEY = "winmoney";
	static public String TYPE = "type";
	static public String ORDERTIME = "ordertime";
	static public String CTIME = "ctime";
	static public String ISAWARD = "isaward";
	static public String ISSUREPAY = "issurepay";
	static public String NUM = "num";
	static public String ORDERID = "orderid";
	static public String OUTTIME = "outtime";
	static public String PID = "pid";
	static public String SEDTIME = "sedtime";
	static public String TRADESTATUS = "tradestatus";
	static public String STATUS = "status";

	/** 中奖 **/
	private String winning;
	/** 开奖号 **/
	private String opennum;
	/** 投注号码 **/
	private String betting;
	/** 奖期编号 **/
	private String issueid;
	/**订单id**/
	private String id;
	
	/**
	 * Paid amount of the order, read by OrderQueryModule from the literal key "orderpaymoney",
	 * which has no constant in this class.
	 */
	private String orderpaymoney;
	
	/**
	 * Filled from the literal key "orderpayred"; its accessors are named getOrderpayRed and
	 * setOrderpayRed, with a capital R unlike the field.
	 */
	private String orderpayred;
	
	public String getOrderpaymoney() {
		return orderpaymoney;
	}
	public void setOrderpaymoney(String orderpaymoney) {
		this.orderpaymoney = orderpaymoney;
	}
	/** 彩种ID **/
	private String lotteryid;
	/** 中奖金额 **/
	private String winmoney;
	/**
	 * Filled from the "type" key; the code gives no meaning for its values, so it is only stored
	 * and handed on as text.
	 */
	private String type;
	/** 下注时间 **/
	private String ordertime;
	/** 彩金发放时间 **/
	private String ctime;
	/** 是否领取 **/
	private String isaward;
	/** 是否已经发起 **/
	private String issurepay;
	/** 投的注数 **/
	private String num;
	/** 订单号 **/
	private String orderid;
	/** 订单过期时间 **/
	private String outtime;
	/** 订单完成时间 **/
	private String sedtime;
	/** 交易状态 **/
	private String tradestatus;
	/** 活动编号 **/
	private String pid;
	/**
	 * Filled from the literal "status", the same text as the STATUS constant, so the field is set
	 * whichever of the two the parser uses.
	 */
	private String status;//订单状态
	
	public String getStatus(){
		return status;
	}
	
	public void setStatus(String status){
		this.status=status;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIsaward() {
		return isaward;
	}

	public void setIsaward(String isaward) {
		this.isaward = isaward;
	}

	public String getIssurepay() {
		return issurepay;
	}

	public void setIssurepay(String issurepay) {
		this.issurepay = issurepay;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOuttime() {
		return outtime;
	}

	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSedtime() {
		return sedtime;
	}

	public void setSedtime(String sedtime) {
		this.sedtime = sedtime;
	}

	public String getTradestatus() {
		return tradestatus;
	}

	public void setTradestatus(String tradestatus) {
		this.tradestatus = tradestatus;
	}

	public String getBetting() {
		return betting;
	}

	public void setBetting(String betting) {
		this.betting = betting;
	}

	public String getIssueid() {
		return issueid;
	}

	public void setIssueid(String issueid) {
		this.issueid = issueid;
	}

	public String getLotteryid() {
		return lotteryid;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public String getOpennum() {
		return opennum;
	}

	public void setOpennum(String opennum) {
		this.opennum = opennum;
	}

	public String getWinmoney() {
		return winmoney;
	}

	public void setWinmoney(String winmoney) {
		this.winmoney = winmoney;
	}

	public String getWinning() {
		return winning;
	}

	public void setWinning(String winning) {
		this.winning = winning;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accessor pair for orderpayred; callers must use this capitalised name, since there is no
	 * getOrderpayred.
	 */
	public String getOrderpayRed() {
		return orderpayred;
	}

	public void setOrderpayRed(String orderpayred) {
		this.orderpayred = orderpayred;
	}
}
