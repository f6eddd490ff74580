/*
 * Builds the request for one page of a keyword search for type 1 shops within a region, twenty per
 * page; the constructor keeps the values and sets the url, and constructRequest turns them into
 * requestData.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopActionSearch extends AbsAction  {
	
	String cityID;
	String lat;
	String lon;
	String distance;
	String keywords;
	
	/**
	 * Sent as PageIndex, starting at 1, and read afresh on each constructRequest call.
	 */
	int pageIndex = 1;
	
	public ShopActionSearch(String cityID, String lon, String lat, String distance, String keywords) {
		this.cityID = cityID;
		this.lat = lat;
		this.lon = lon;
		this.distance = distance;
		this.keywords = keywords;
		
		url = IConstants.addressV2;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("DeviceID", "2");
		param.put("RegionID", cityID);
		param.put("Keywords", keywords);
		param.put("ShopType", "1");
		param.put("PageIndex", pageIndex + "");
		param.put("PageSize", "20");
		
		String parameterValue = constructJson(param);
		// The string from constructJson is the argument of the searchShopList call on
		// shopInterface.
		Parameter parameter = new Parameter("shopInterface", "searchShopList", parameterValue);
		List<Parameter> listParameter = new ArrayList<Parameter>();
		listParameter.add(parameter);
		
		requestData = constructMod(listParameter);
	}

}
