/*
 * Builds the request for a single call that asks for a product list for one mobile number: the
 * number goes into a map, the map becomes a JSON string, and that string is wrapped as the only
 * parameter of the request.
 */
package com.garvario.caipiao.presistence.flowrechanrgeorder;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowreChanrgeorderAction extends AbsAction{
	String mobileno ;
	
	public FlowreChanrgeorderAction(String mobileno) { 
		this.mobileno = mobileno;
	}

	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>() ;
		map.put("mobileno", mobileno);
		String jsonPerson = constructJson(map);
		// The JSON string is sent as GetProList under FlowRecharge.
		Parameter parameter = new Parameter("FlowRecharge","GetProList", jsonPerson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
