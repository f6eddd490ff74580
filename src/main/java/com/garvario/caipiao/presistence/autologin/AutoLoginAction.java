/*
 * Builds a single-call User/AutoLogin request from an id, a login token and a sign code;
 * constructRequest is what fills requestData, so it must run before that field is read.
 */
package com.garvario.caipiao.presistence.autologin;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoLoginAction extends AbsAction {
	
	String id;
	String logintoken;
	String signcode;

	public AutoLoginAction(String id, String logintoken,String signcode) {
		this.id = id;
		this.logintoken = logintoken;
		this.signcode = signcode;
	}

	public void constructRequest(){
		
		HashMap<String, String> maplogin = new HashMap<String, String>();
		maplogin.put("id", id);
		maplogin.put("logintoken", logintoken);
		maplogin.put("signcode", signcode);
		String jsonlogin = constructJson(maplogin);
		Parameter parameterlogin = new Parameter("User", "AutoLogin", jsonlogin);
		
		
		// The list holds one entry, matching AutoLoginModule, which looks only for an AutoLogin
		// element.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterlogin);
		
		
		requestData = constructMod(list);
		
		
	}
}
