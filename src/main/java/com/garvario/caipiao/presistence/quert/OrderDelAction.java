/*
 * Builds an order-deletion request. The constructor stores uid, logintoken, pid and signcode, and
 * constructRequest puts them under those same keys into a JSON body sent as one "User"/"OrderDel"
 * parameter in requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:订单删除上行
 */
public class OrderDelAction extends AbsAction {

	String uid;
	String logintoken;
	String pid;
	String signcode;
	
	public OrderDelAction(String paramuid,String paramlogintoken,String parampid,String paramsigncode){
		this.uid = paramuid;
		this.logintoken = paramlogintoken;
		this.pid = parampid;
		this.signcode = paramsigncode;
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("pid", pid);
		map.put("signcode", signcode);
		String callcontent = constructJson(map);
		// The category is User rather than Query, unlike the other actions in this package.
		Parameter cmd =new Parameter("User","OrderDel",callcontent);
		
		List<Parameter> parsms=new ArrayList<Parameter>();
		parsms.add(cmd);
		requestData=constructMod(parsms);
		
	}

}
