/*
 * Builds the request for the child shops of one shop. It sends a fixed device id of "2", an empty
 * brand tag and the current coordinates.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandsOfShopAction extends AbsAction{

	String shopID;
	public BrandsOfShopAction(String shopID){

		this.shopID = shopID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID","2");
		map.put("ShopID", shopID);
		map.put("BrandTag","");
		map.put("PageIndex","1"); 
		// Page 1 with size 200 means one request returns at most 200 shops.
		map.put("PageSize", "200");
		// The coordinates are read when constructRequest runs, not when the action is built.
		map.put("Longitude",String.valueOf(IConstants.lon));
		map.put("Latitude", String.valueOf(IConstants.lat));
		
		String json = constructJson(map);
		Parameter p = new Parameter("shopInterface", "getChildShopList", json);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData = constructMod(params);
	}

}
