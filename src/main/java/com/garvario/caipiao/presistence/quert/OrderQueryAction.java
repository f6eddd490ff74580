/*
 * Builds an order query. The constructor stores uid, logintoken, orderid and signcode, and
 * constructRequest writes them under the same key names into a JSON body. That body is wrapped in
 * one "Query"/"OrderQuery" parameter assigned to requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:订单查询上行
 */
public class OrderQueryAction extends AbsAction {

	String uid;
	String logintoken;
	String orderid;
	String signcode;
	
	public OrderQueryAction(String paramuid,String paramlogintoken,String paramorderid,String paramsigncode){
		this.uid = paramuid;
		this.logintoken = paramlogintoken;
		this.orderid = paramorderid;
		this.signcode = paramsigncode;
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("orderid", orderid);
		// The signcode is sent exactly as passed in; nothing here computes or checks it.
		map.put("signcode", signcode);
		String callcontent = constructJson(map);
		
		Parameter cmd =new Parameter("Query","OrderQuery",callcontent);
		List<Parameter> parsms=new ArrayList<Parameter>();
		parsms.add(cmd);
		requestData=constructMod(parsms);
		
	}

}
