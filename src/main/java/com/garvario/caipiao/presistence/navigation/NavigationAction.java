/*
 * Builds a "System"/"getnavpic" request with a single entry, devicetype. constructJson serializes
 * that entry, and constructMod turns the one-Parameter list into requestData.
 */
package com.garvario.caipiao.presistence.navigation;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationAction extends AbsAction {
	String devicetype;
	
	public NavigationAction(String devicetype){
		this.devicetype=devicetype;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> requestParam=new HashMap<String, String>();
		// A null devicetype is still put into the map under its key.
		requestParam.put("devicetype", devicetype);
		String json=constructJson(requestParam);
		Parameter param=new Parameter("System", "getnavpic", json);
		List<Parameter> params=new ArrayList<Parameter>();
		params.add(param);
		this.requestData=constructMod(params);
	}

}
