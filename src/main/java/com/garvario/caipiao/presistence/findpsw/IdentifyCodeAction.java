/*
 * Builds the code-check request. The login name and the typed code go into a map and become JSON
 * via constructJson. That JSON is wrapped in one Parameter tagged System and CheckCode, and
 * constructMod's output is kept in requestData for the HTTP task.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentifyCodeAction extends AbsAction {
	String user_login_name;
	String vcode;
	public IdentifyCodeAction(String user_login_name,String vcode){
		this.user_login_name=user_login_name;
		this.vcode=vcode;
	}
	@Override
	public void constructRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_login_name", user_login_name);
		params.put("vcode", vcode);
		String requestsJson = constructJson(params);
		Parameter parameter = new Parameter("System", "CheckCode",requestsJson);
		List<Parameter> parameterlList = new ArrayList<Parameter>();
		parameterlList.add(parameter);
		requestData = constructMod(parameterlList);
	}

}
