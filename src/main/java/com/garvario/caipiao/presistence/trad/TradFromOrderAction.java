/*
 * Builds the request for paying an existing order: the constructor keeps the user id, login token,
 * pid and sign code, and constructRequest puts these four into a JSON body sent as one
 * Trade/Payment parameter stored in requestData.
 */
package com.garvario.caipiao.presistence.trad;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradFromOrderAction extends AbsAction {
	String uid;
	String logintoken;
	String pid;
	String signcode;
	
	public TradFromOrderAction(String uid,String logintoken,String pid,String signcode) {
		this.uid = uid;
		this.logintoken = logintoken;
		this.pid = pid;
		this.signcode = signcode;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("logintoken",logintoken);
		param.put("pid",pid);
		param.put("signcode",signcode);
		String body = constructJson(param);

		Parameter parameter = new Parameter("Trade", "Payment", body);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}
}
