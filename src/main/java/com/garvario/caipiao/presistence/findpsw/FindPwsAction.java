/*
 * Builds the request that asks the server to send a recovery code. The login name goes into a
 * one-entry map and becomes JSON via constructJson. It is wrapped in a Parameter tagged System and
 * FindPasswd, and constructMod's output is stored in requestData.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPwsAction extends AbsAction {
	String user_login_name;
	public FindPwsAction(String user_login_name){
		this.user_login_name=user_login_name;
	}
	@Override
	public void constructRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_login_name", user_login_name);
		String requestsJson = constructJson(params);
		Parameter parameter = new Parameter("System", "FindPasswd",requestsJson);
		List<Parameter> parameterlList = new ArrayList<Parameter>();
		parameterlList.add(parameter);
		requestData = constructMod(parameterlList);
	}

}
