/*
 * Builds one request that carries two calls in order. Bank/SetDefault takes id, logintoken, uid
 * and signcode. Cash/CashRequest takes uid, logintoken, money and id. Both go into one list that
 * is passed through constructMod into requestData.
 */
package com.garvario.caipiao.presistence.tixian;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TixianAction extends AbsAction {

	String uid; // 用户ID
	String logintoken; // 登录令牌
	String money;
	String id;
	String signcode;

	public TixianAction(String uid, String logintoken, String money,
			String id, String signcode) {
		this.uid = uid;
		this.logintoken = logintoken;
		this.money = money;
		this.id = id;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {

		// The same id is sent to both calls.
		HashMap<String, String> mapdefault = new HashMap<String, String>();
		mapdefault.put("id", id);
		mapdefault.put("logintoken", logintoken);
		mapdefault.put("uid", uid);
		mapdefault.put("signcode", signcode);
		String jsondefault = constructJson(mapdefault);
		Parameter parameterdefault = new Parameter("Bank", "SetDefault",
				jsondefault);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("money", money);
		map.put("id", id);
		String json = constructJson(map);
		Parameter parameter = new Parameter("Cash", "CashRequest", json);

		// SetDefault is added before CashRequest. TixianModule tells their replies apart by Act,
		// not by their position.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterdefault);
		list.add(parameter);
		this.requestData = constructMod(list);

	}
}
