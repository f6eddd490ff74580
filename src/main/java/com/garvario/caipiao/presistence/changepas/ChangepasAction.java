/*
 * Builds a password change request. The constructor stores the account id, login token, old and
 * new passwords and a signcode, and constructRequest wraps them as a single User/PasswdSet
 * parameter whose encoded form lands in requestData.
 */
package com.garvario.caipiao.presistence.changepas;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangepasAction extends AbsAction {
	String id, logintoken,old_user_pass, new_user_pass, signcode;

	public ChangepasAction(String id, String logintoken, String old_user_pass,
			String new_user_pass, String signcode) {
		super();
		this.id = id;
		this.logintoken = logintoken;
		this.old_user_pass = old_user_pass;
		this.new_user_pass = new_user_pass;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("logintoken", logintoken);
		params.put("old_user_pass", old_user_pass);
		params.put("new_user_pass", new_user_pass);
		params.put("signcode", signcode);
		// The map is turned into one JSON string first, then placed inside the parameter list that
		// constructMod encodes.
		String jsonstr = super.constructJson(params);
		Parameter parameter = new Parameter("User", "PasswdSet", jsonstr);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(parameter);
		requestData = super.constructMod(parameters);
	}
}
