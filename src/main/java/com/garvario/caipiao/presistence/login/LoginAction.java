/*
 * Builds the login request: the three constructor values become named entries, constructJson turns
 * them into JSON, and that JSON goes into one "User"/"Login" Parameter whose list constructMod
 * turns into requestData.
 */
package com.garvario.caipiao.presistence.login;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginAction extends AbsAction {
	String user_login_name;
	String user_pass;
	String signcode;
	
	public LoginAction(String user_login_name,String user_pass,String signcode){
		this.user_login_name=user_login_name;
		this.user_pass=user_pass;
		this.signcode=signcode;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> requestParam=new HashMap<String, String>();
		requestParam.put("user_login_name", user_login_name);
		requestParam.put("user_pass", user_pass);
		// Each value is stored as given, and HashMap accepts null, so a null argument is still put
		// in under its key.
		requestParam.put("signcode", signcode);
		String json=constructJson(requestParam);
		Parameter param=new Parameter("User", "Login", json);
		List<Parameter> params=new ArrayList<Parameter>();
		params.add(param);
		this.requestData=constructMod(params);
	}

}
