/*
 * Builds the request for one page of recharge records. The six constructor values are stored as
 * they are. When constructRequest runs, they go into a key-value map, which is turned into JSON
 * and wrapped in a single Parameter tagged FlowRecharge / GetRechargeList. constructMod then turns
 * that list into requestData.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowDetailAction extends AbsAction {
	String uid;
	String logintoken;
	String tradestatus;
	String pageindex;
	String pagesize;
	String signcode;
	/**
	 * No value is checked, so a null argument ends up as a null value in the map.
	 */
	public FlowDetailAction(String uid,String logintoken,String tradestatus,String pageindex,String pagesize,String signcode){
		super();
		this.uid = uid;
		this.logintoken = logintoken;
		this.tradestatus = tradestatus;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		this.signcode = signcode;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("tradestatus", tradestatus);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);
		map.put("signcode", signcode);
		String json=constructJson(map);
		Parameter parameter = new Parameter("FlowRecharge","GetRechargeList",json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
