/*
 * Builds the exchange-list request: UserID and LoginToken go into a JSON string. That string is
 * wrapped as one Parameter for payChapterAction/payListGet and stored in requestData, with url set
 * to IConstants.INFO_URL.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兑换清单Action
 */
public class ExchangeListAction extends AbsAction {
	String userID;
	String loginToken;

	public ExchangeListAction(String userID, String loginToken) {
		url = IConstants.INFO_URL;
		this.userID = userID;
		this.loginToken = loginToken;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		String strJson = constructJson(map);
		// ExchangeListModule reads the "payListGet" entry.
		Parameter par = new Parameter("payChapterAction", "payListGet", strJson);
		List<Parameter> lstParam = new ArrayList<Parameter>();
		lstParam.add(par);
		requestData = constructMod(lstParam);
	}
}
