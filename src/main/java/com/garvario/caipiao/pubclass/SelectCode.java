/*
 * Serializable holder for one bet selection: lottery type, numbers, red and blue numbers, bet
 * mode, amount per bet and the single/compound flag. Every field is a String, so callers must
 * parse any numeric values themselves.
 */
package com.garvario.caipiao.pubclass;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance travel through Java serialization, for example as an
 * Android Intent extra. This works because every field is a String.
 */
public class SelectCode implements Serializable{

	private String caizhong;//彩种
	
	private String code;//号码
	
	private String redCode; //红球号码
	
	private String blueCode;//蓝球
	
	private String betMode;//投注方式
	
	private String moneyPerBet;//选项投注金额
	
	private String singleOrDouble;//单式或者复式，1：单式；2：复式
	
	/**
	 * No range or format is enforced for bettingNum or any other field; each setter stores
	 * whatever string it gets, null included.
	 */
	private String bettingNum;

	public String getBettingNum() {
		return bettingNum;
	}

	public void setBettingNum(String bettingNum) {
		this.bettingNum = bettingNum;
	}

	public String getSingleOrDouble() {
		return singleOrDouble;
	}

	public void setSingleOrDouble(String singleOrDouble) {
		this.singleOrDouble = singleOrDouble;
	}

	public String getMoneyPerBet() {
		return moneyPerBet;
	}

	public void setMoneyPerBet(String moneyPerBet) {
		this.moneyPerBet = moneyPerBet;
	}

	public String getBetMode() {
		return betMode;
	}

	public void setBetMode(String betMode) {
		this.betMode = betMode;
	}

	public String getRedCode() {
		return redCode;
	}

	public void setRedCode(String redCode) {
		this.redCode = redCode;
	}

	public String getBlueCode() {
		return blueCode;
	}

	public void setBlueCode(String blueCode) {
		this.blueCode = blueCode;
	}

	public String getCaizhong() {
		return caizhong;
	}

	public void setCaizhong(String caizhong) {
		this.caizhong = caizhong;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
