/*
 * Builds the request for a user's red packet list, sending uid, login token and sign code as one
 * JSON parameter string.
 */
package com.garvario.caipiao.presistence.hongbao;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HongbaoAction extends AbsAction {

	String token;
	String signcode;
	String uid;
	/**
	 * Set by the caller before constructRequest; 0 asks for GetRedPacketUseList and 1 for
	 * GetRedPacketDisUseList.
	 */
	public int flag;

	public HongbaoAction(String uid, String token, String signcode) {
		this.uid = uid;
		this.token = token;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		List<Parameter> list = new ArrayList<Parameter>();
		Parameter parameter = null;
		map.put("uid", uid);
		map.put("logintoken", token);
		map.put("signcode", signcode);
		// The body is built before the action is chosen, so both actions send the same three
		// values.
		String params = constructJson(map);
		if (flag == 0) {
			parameter = new Parameter("User", "GetRedPacketUseList", params);
		} else if (1 == flag) {
			parameter = new Parameter("User", "GetRedPacketDisUseList", params);
		}
		list.add(parameter);
		requestData = constructMod(list);
	}

}
