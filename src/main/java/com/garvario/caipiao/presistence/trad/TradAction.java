/*
 * Builds the request for placing a lottery order: the constructor stores the caller's values, and
 * constructRequest packs them into a JSON body, wraps it as a single Trade/LotteryRequest
 * parameter and leaves the built request in requestData.
 */
package com.garvario.caipiao.presistence.trad;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradAction extends AbsAction {

	String uid;
	String logintoken;
	String signcode;
	String lotteryid;
	String issueid;
	String orderitem;
	String devicetype;
	String ordertime;
	String id;
	String betting;
	String orderpaymoney;
	String PlayMethod;

	public TradAction(String uid,String logintoken,String lotteryid,String issueid,String ordertime,String orderitem,String id,String signcode){		
		this.uid = uid;
		this.logintoken = logintoken;
		this.lotteryid = lotteryid;
		this.issueid = issueid;
		this.ordertime = ordertime;
		this.orderitem = orderitem;
		this.id = id;
		this.signcode = signcode;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		param.put("logintoken",logintoken);
		param.put("lotteryid", lotteryid);
		param.put("issueid",issueid);
		// The device type is always sent as the literal "2"; this value is a constant, not taken
		// from a constructor argument.
		param.put("devicetype", "2");
		param.put("ordertime", ordertime);
		param.put("orderitem", orderitem);
		param.put("id", id);
		param.put("signcode", signcode);
		String body = constructJson(param);

		// The body travels inside one Parameter naming "Trade" and "LotteryRequest", and
		// requestData holds what constructMod builds from that one-element list.
		Parameter parameter = new Parameter("Trade", "LotteryRequest", body);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
