package com.garvario.caipiao.presistence.faild;

/**
 * 失败的投注: one bet of an order that could not be placed.
 */
public class FaildInfo {
	private String ordertime;
	private String lotteryid;
	private String betting;

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setLotteryid(String lotteryid) {
		this.lotteryid = lotteryid;
	}

	public String getBetting() {
		return betting;
	}

	public void setBetting(String betting) {
		this.betting = betting;
	}
}
