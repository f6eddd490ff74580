/*
 * Builds the request body for one info-detail call. A map holding a fixed DeviceID and the given
 * InfoID is turned into JSON and wrapped in a single Parameter for the informationInterface
 * getInfoDetail action. The result is stored in the inherited requestData field.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsAction extends AbsAction {
	String InfoID;
	public NewsAction(String  InfoID){
		this.InfoID=InfoID;
	}
	@Override
	public void constructRequest() {
		HashMap<String,String>params= new HashMap<String,String>();
		params.put("DeviceID", "2");
		// A null InfoID is put into the map as it stands; its handling is left to constructJson.
		params.put("InfoID", InfoID);
		String json = constructJson(params);
		Parameter parameter = new Parameter("informationInterface", "getInfoDetail", json);
	
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
		
	}

}
