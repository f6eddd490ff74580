/*
 * Builds the PayPacket request: uid and the login token go into a map under "uid" and
 * "logintoken", constructJson serialises it, and constructMod wraps it as the single Parameter.
 */
package com.garvario.caipiao.presistence.hongbaopay;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HongbaopayAction extends AbsAction {
	String uid;
	String token;

	public HongbaopayAction(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
	
	@Override
	public void constructRequest(){
		HashMap<String,String > map = new HashMap<String,String >();
		map.put("uid", uid);
		map.put("logintoken",token);
		String data="";
		data=constructJson(map);
		
		// "PayPacket" is the Act name HongbaopayModule looks for in the reply.
		Parameter p=new Parameter("Trade","PayPacket",data);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData=constructMod(params);
	}
}
