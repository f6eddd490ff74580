/*
 * Builds the request for a shop's floor brands. Content holds DeviceID "2" and the given ShopID,
 * and is turned into JSON. It is sent as getShopFloorBrand_v2 of shopInterface in a one-parameter
 * list, which constructMod turns into requestData.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FloorsOfShopAction extends AbsAction{

	String ShopID;
	public FloorsOfShopAction(String ShopID){
		this.ShopID = ShopID;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> Content = new HashMap<String, String>();
		Content.put("DeviceID", "2");
		Content.put("ShopID", ShopID);
		
		String param = constructJson(Content);
		
		Parameter parameter1 = new Parameter("shopInterface", "getShopFloorBrand_v2", param);
		
		List<Parameter> params = new ArrayList<AbsAction.Parameter>();
		params.add(parameter1);
		requestData = constructMod(params);
	}

}
