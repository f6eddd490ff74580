/*
 * Read-only record of one card payment, filled from a server reply and Serializable so a screen
 * can pass it on in an Intent or Bundle.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

/**
 * 信用卡/快捷支付记录: one card payment; paymoney and tranmoney in fen, ctime and trantime in unix seconds.
 */
public class CreditCardBean implements Serializable {
	private String id;
	private String num;
	private String ctime;
	/**
	 * Boxed Double, so a reply without the amount leaves null rather than 0, and unboxing that
	 * null throws.
	 */
	private Double paymoney;
	private Double tranmoney;
	private String mername;
	private String bankcardnum;
	private String trantime;
	private String userimg_code;

	public String getId() {
		return id;
	}

	public String getNum() {
		return num;
	}

	public String getCtime() {
		return ctime;
	}

	public Double getPaymoney() {
		return paymoney;
	}

	public Double getTranmoney() {
		return tranmoney;
	}

	public String getMername() {
		return mername;
	}

	public String getBankcardnum() {
		return bankcardnum;
	}

	public String getTrantime() {
		return trantime;
	}

	public String getUserimg_code() {
		return userimg_code;
	}
}
