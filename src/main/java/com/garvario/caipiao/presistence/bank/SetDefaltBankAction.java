/*
 * Builds a one-call Bank/SetDefault request from a card id, a login token and a user id; unlike
 * the delete request, it sends no sign code.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SetDefaltBankAction extends AbsAction {
	
	String id;
	String logintoken;
	String uid;
	
	/**
	 * Arguments run id, token, uid, matching the keys id, logintoken and uid used below.
	 */
	public SetDefaltBankAction(String id, String logintoken,String uid){
		
		this.id = id;
		this.logintoken = logintoken;
		this.uid = uid;
		
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("logintoken", logintoken);
		
		map.put("uid", uid);
		
		
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("Bank", "SetDefault", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		requestData = constructMod(list);
	}

}
