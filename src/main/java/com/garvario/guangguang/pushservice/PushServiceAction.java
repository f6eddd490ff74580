/*
 * Builds the push-poll request: a JSON map holding only DeviceSN, wrapped as one
 * "pushInterface"/"getPushNotification" parameter.
 */
package com.garvario.guangguang.pushservice;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushServiceAction extends AbsAction{
	
	String DeviceSN ;
	
	public PushServiceAction(String DeviceSN){
		this.DeviceSN = DeviceSN;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceSN", this.DeviceSN);
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("pushInterface",
				"getPushNotification", json);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(parameter);
		// Stores the request body on the action; it is only set once constructRequest has been
		// called.
		this.requestData = constructMod(paras);
	}

}
