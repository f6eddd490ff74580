/*
 * Builds the request for one page of type 1 shops near a position within a region; the constructor
 * keeps the values and sets the url, and constructRequest turns them into requestData.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopAction extends AbsAction {
	
	String cityID;
	String lat;
	String lon;
	String distance;
	
	/**
	 * Sent as PageIndex, starting at 1; constructRequest reads it on each call, so set it first.
	 */
	int pageIndex = 1;
	
	public ShopAction(String cityID, String lon, String lat, String distance) {
		this.cityID = cityID;
		this.lat = lat;
		this.lon = lon;
		this.distance = distance;
		
		url = IConstants.addressV2;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("DeviceID", "2");
		param.put("RegionID", cityID);
		param.put("Longitude", lon);
		param.put("Latitude", lat);
		param.put("Distance", distance);
		param.put("ShopType", "1");
		param.put("PageIndex", pageIndex + "");
		param.put("PageSize", "10");
		
		String parameterValue = constructJson(param);
		Parameter parameter = new Parameter("shopInterface", "getShopListByShopType", parameterValue);
		List<Parameter> listParameter = new ArrayList<Parameter>();
		listParameter.add(parameter);
		
		// constructMod gets a one-element list holding the getShopListByShopType call.
		requestData = constructMod(listParameter);
	}

}
