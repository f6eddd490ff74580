package com.garvario.guangguang.card;

/**
 * 银行: one bank of the card-offer filter ("" id = all offers).
 */
public class Bank {
	private String ID;
	private String BankName;
	private String Logo;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}
}
