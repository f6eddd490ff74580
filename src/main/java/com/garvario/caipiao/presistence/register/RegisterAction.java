/*
 * Builds the sign-up request: login name, password, device type and signcode go into a JSON map,
 * which is wrapped as one User/register parameter and stored in requestData.
 */
package com.garvario.caipiao.presistence.register;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterAction extends AbsAction {
	String user_login_name; // 用户登录ID
	String user_pass; // 用户登录口令
	String devicetype; // 设备号
	String signcode; // 校验串

	public RegisterAction(String user_login_name, String user_pass,
			String devicetype, String signcode) {
		this.user_login_name = user_login_name;
		this.user_pass = user_pass;
		this.devicetype = devicetype;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {
		// A null value is still put under its own key.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_login_name", user_login_name);
		map.put("user_pass", user_pass);
		map.put("devicetype", devicetype);
		map.put("signcode", signcode);
		String json = constructJson(map);
		// The lower-case "register" must match the Act string that RegisterModule checks in the
		// reply.
		Parameter parameter = new Parameter("User", "register", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		this.requestData = constructMod(list);
	}

}
