/*
 * Holds the list of bound bank cards that GetBundleBanksModule fills; the list stays null until it
 * is set.
 */
package com.garvario.caipiao.presistence.bank;

import java.util.List;

public class BankInfo {
	
	private List<BankItemInfo> list;

	public List<BankItemInfo> getList() {
		return list;
	}

	public void setList(List<BankItemInfo> list) {
		this.list = list;
	}
	

}
