/*
 * Builds one request that carries two actions in order: the first-page list event with fixed
 * paging and device values, then a TypeQuery with no parameters. constructRequest stores the
 * combined payload in requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TypeQueryAction extends AbsAction{

	public TypeQueryAction(){
		super();
	}
	@Override
	public void constructRequest(){
		// First page of ten entries for device type "2"; these values are fixed here and callers
		// cannot change them.
		HashMap<String, String> mapfrist = new HashMap<String, String>();
		mapfrist.put("pageindex", "1");
		mapfrist.put("pagesize", "10");
		mapfrist.put("devicetype", "2");
		String jsonfirst = super.constructJson(mapfrist);
		Parameter parameterfirst = new Parameter("Event",
				"firstPageList", jsonfirst);
		
		
		// TypeQuery takes no arguments, so an empty map is turned into its JSON.
		HashMap<String, String> map = new HashMap<String, String>();
		String json = super.constructJson(map);
		Parameter parameter = new Parameter("Query",
				"TypeQuery", json);
		// Parameters are added in this order, first-page list before TypeQuery.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterfirst);
		list.add(parameter);
		
		requestData = constructMod(list);
	}
}
