/*
 * Builds the request body for a nearby-shop search. The constructor only stores city, keyword and
 * distance. constructRequest later combines them with the current coordinates from IConstants and
 * fixed paging values into one searchShopList call on shopInterface, and stores it in requestData.
 */
package com.garvario.guangguang.fragment.shop.search;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 【类描述】：搜索附近商家地点
 * 
 */
public class SearchShopAction extends AbsAction {
	String cityID; // 城市ID
	String keywords; // 关键字
	String distance; // 距离

	public SearchShopAction(String cityID_, String keywords, String distance) {

		this.cityID = cityID_;
		this.keywords = keywords;
		this.distance = distance;
	}

	@Override
	public void constructRequest() {

		String DeviceID = "2";
		String RegionID = cityID;
		String Keywords = keywords;
		// Coordinates are read when constructRequest runs, not when the action is created, so they
		// reflect the values set at that moment.
		String Longitude = String.valueOf(IConstants.lon);
		String Latitude = String.valueOf(IConstants.lat);
		String Distance = distance;
		String ShopType = "1";
		String PageIndex = "1";
		// Always asks for page 1 with up to 1000 shops, so all results arrive in one response and
		// no further pages are requested.
		String PageSize = "1000";
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("DeviceID", DeviceID);
		map.put("RegionID", RegionID);
		map.put("Keywords", Keywords);
		map.put("Longitude", Longitude);
		map.put("Latitude", Latitude);
		map.put("Distance", Distance);
		map.put("ShopType", ShopType);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);

		String str = constructJson(map);
		// The action name searchShopList is the same Act value SearchShopModule looks for in the
		// reply.
		Parameter parameter = new Parameter("shopInterface", "searchShopList",
				str);
		List<Parameter> parameters = new ArrayList<AbsAction.Parameter>();
		parameters.add(parameter);
		requestData = constructMod(parameters);
	}
}
