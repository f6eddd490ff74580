/*
 * Builds the password-change request. The login name, verification code and new password go into a
 * map under user_login_name, vcode and user_pass, and the map becomes JSON via constructJson. That
 * JSON is wrapped in one Parameter tagged System and ChangePasswd, and constructMod's output is
 * stored in requestData.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPswAction extends AbsAction {
	String user_login_name;
	String vcode;
	String user_pass;
	public ResetPswAction(String user_login_name,String vcode,String user_pass){
		this.user_login_name=user_login_name;
		this.vcode=vcode;
		this.user_pass=user_pass;
	}
	@Override
	public void constructRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_login_name", user_login_name);
		params.put("vcode", vcode);
		params.put("user_pass", user_pass);
		String requestsJson = constructJson(params);
		Parameter parameter = new Parameter("System", "ChangePasswd",requestsJson);
		List<Parameter> parameterlList = new ArrayList<Parameter>();
		parameterlList.add(parameter);
		requestData = constructMod(parameterlList);
	}

}
