/*
 * Builds a mobile recharge request. The constructor keeps the user id, login token, device type,
 * product id, phone number and signcode, and constructRequest sends them as one
 * MobileRecharge/RechargeRequest parameter.
 */
package com.garvario.caipiao.presistence.cost;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CostAction extends AbsAction {
	String uid, logintoken, devicetype,proid, mobileno,  signcode;

	public CostAction(String uid, String logintoken, String devicetype,
			String proid, String mobileno,  String signcode) {
		super();
		this.uid = uid;
		this.logintoken = logintoken;
		this.devicetype = devicetype;
		this.proid = proid;
		this.mobileno = mobileno;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {
		// HashMap accepts null values, so an argument passed as null is still put under its key.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("logintoken", logintoken);
		params.put("devicetype", devicetype);
		params.put("proid", proid);
		params.put("mobileno", mobileno);
		params.put("signcode", signcode);
		String jsonstr = super.constructJson(params);
		Parameter parameter = new Parameter("MobileRecharge", "RechargeRequest",jsonstr);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(parameter);
		// requestData is filled only when constructRequest runs.
		requestData = super.constructMod(parameters);
	}

}
