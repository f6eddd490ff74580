/*
 * Builds one request holding two calls, User/MainInfoGet followed by Bank/getBindBankList, so a
 * single round trip returns both the user's base info and the bound cards.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetBundleBanksAction extends AbsAction {
	
	
	
	String uid;
	String logintoken;
	String signcode;
	
	public GetBundleBanksAction(String uid, String logintoken,String signcode){
		
		this.uid = uid;
		this.logintoken = logintoken;
		this.signcode = signcode;
		
	}
	
	
	@Override
	public void constructRequest() {
		HashMap<String, String> userBaseInfoMap = new HashMap<String, String>();
		userBaseInfoMap.put("id", uid);
		userBaseInfoMap.put("logintoken", logintoken);
		userBaseInfoMap.put("signcode", signcode);
		
		String userInfoJson = constructJson(userBaseInfoMap);
		
		// The user call sends uid under the key id and includes the sign code; the bank call sends
		// only uid and logintoken.
		Parameter userParameter = new Parameter("User", "MainInfoGet", userInfoJson);
		

		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("Bank", "getBindBankList", json);
		List<Parameter> list = new ArrayList<Parameter>();
		// User info is added first, but GetBundleBanksModule picks the parser for each element by
		// its Act, so this order does not change parsing.
		list.add(userParameter);
		list.add(parameter);

		requestData = constructMod(list);
	}

}
