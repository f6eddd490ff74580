/*
 * Builds the MainInfoGet request: the id, login token and signcode go into a map under "id",
 * "logintoken" and "signcode". constructJson serialises the map and constructMod wraps it as one
 * "User" Parameter.
 */
package com.garvario.caipiao.presistence.identity;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdentityAction extends AbsAction {
	String id;
	String token;
	String signcode;

	public IdentityAction(String id, String token, String signcode) {
		this.id = id;
		this.token = token;
		this.signcode = signcode;
	}
	
	@Override
	public void constructRequest(){
		HashMap<String,String > map = new HashMap<String,String >();
		map.put("id", id);
		map.put("logintoken",token);
		map.put("signcode", signcode);
		String data="";
		data=constructJson(map);
		
		// The second argument must match the Act name that IdentityModule.parseData filters on.
		Parameter p=new Parameter("User","MainInfoGet",data);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData=constructMod(params);
	}
}
