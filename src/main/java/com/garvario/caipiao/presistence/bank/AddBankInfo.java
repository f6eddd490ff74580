package com.garvario.caipiao.presistence.bank;

/**
 * 支持的银行: one bank that cards can be bound for, id to name.
 */
public class AddBankInfo {
	private String bankId;
	private String bankName;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
