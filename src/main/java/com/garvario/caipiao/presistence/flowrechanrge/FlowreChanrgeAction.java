/*
 * Builds a FlowRecharge / RechargeRequest call for one product and phone number. The constructor
 * keeps six values. constructRequest puts uid, logintoken, devicetype, proid and mobileno into a
 * map, turns it into JSON and stores the single-Parameter result in requestData.
 */
package com.garvario.caipiao.presistence.flowrechanrge;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowreChanrgeAction extends AbsAction {
	String uid;
	String logintoken;
	String devicetype;
	String proid;
	String mobileno;
	String signcode;
	/**
	 * Arguments are kept as given, with no null or format checks.
	 */
	public FlowreChanrgeAction(String uid,String logintoken,String devicetype,String proid,String mobileno,String signcode){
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
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("devicetype", devicetype);
		map.put("proid", proid);
		map.put("mobileno", mobileno);
		String json=constructJson(map);
		Parameter parameter = new Parameter("FlowRecharge","RechargeRequest",json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
