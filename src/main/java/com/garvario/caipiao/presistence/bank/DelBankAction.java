/*
 * Builds a one-call Bank/Del request carrying id, login token, uid and sign code; constructRequest
 * fills requestData and must run before that field is read.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelBankAction extends AbsAction {
	
	String id;
	String logintoken;
	String uid;
	String signcode;
	
	/**
	 * Arguments run id, token, uid, sign code; swapping id and uid still compiles but sends each
	 * value under the other key.
	 */
	public DelBankAction(String id, String logintoken,String uid, String signcode){
		
		this.id = id;
		this.logintoken = logintoken;
		this.uid = uid;
		this.signcode = signcode;
		
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("logintoken", logintoken);
		
		map.put("uid", uid);
		map.put("signcode", signcode);
		
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("Bank", "Del", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		requestData = constructMod(list);
	}

}
