/*
 * Builds a one-call Bank/getSupportBankList request with no parameters.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列出所有支持银行列表
 *
 */

public class SupportBankListAction extends AbsAction {
	
	
	@Override
	public void constructRequest() {
		
		// The map stays empty because this call takes no arguments, yet it still goes through
		// constructJson and into a Parameter like the other actions here.
		HashMap<String, String> map = new HashMap<String, String>();
		
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("Bank", "getSupportBankList", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		requestData = constructMod(list);
	}

}
