/*
 * Builds the same FlowRecharge / GetRechargeList request as FlowDetailAction but without
 * pageindex. Only uid, logintoken, tradestatus, pagesize and signcode go into the JSON map, which
 * is then wrapped in one Parameter and stored in requestData.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneDetailAction extends AbsAction {
	String uid;
	String logintoken;
	String tradestatus;
	String pagesize;
	String signcode;
	/**
	 * Values are stored unchecked; a null ends up as a null value in the map.
	 */
	public PhoneDetailAction(String uid,String logintoken,String tradestatus,String pagesize,String signcode){
		super();
		this.uid = uid;
		this.logintoken = logintoken;
		this.tradestatus = tradestatus;
		this.pagesize = pagesize;
		this.signcode = signcode;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("tradestatus", tradestatus);
		map.put("pagesize", pagesize);
		map.put("signcode", signcode);
		String json=constructJson(map);
		Parameter parameter = new Parameter("FlowRecharge","GetRechargeList",json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
