/*
 * Builds the request for one entry's details: the InfoID given at construction and a fixed
 * DeviceID go into a JSON body sent as informationInterface/getInfoDetail.
 */
package com.garvario.guangguang.fragment.home.homedetail;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDetailAction extends AbsAction{
	String infoID;
    public HomeDetailAction(String infoID){
    	this.infoID = infoID;
    }
	@Override
	public void constructRequest() {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("DeviceID", "2");
		valueMap.put("InfoID", infoID);
		String body = constructJson(valueMap);
		Parameter pm1 = new Parameter("informationInterface", "getInfoDetail",body);
		List<Parameter> listModule = new ArrayList<Parameter>();
		listModule.add(pm1);
		// The result lands in the inherited requestData, built from a one-entry module list.
		requestData = constructMod(listModule);
	}

}
