/*
 * Builds one combined request for the home screen holding three calls: the home info list, the
 * nearby info list for the current position, and the city list. Each call becomes a Parameter of
 * interface name, method name and JSON body, and constructMod merges the three, in that order,
 * into requestData. HomeModule.parseData matches the response entries by these same method names,
 * so renaming one here needs the same change there.
 */
package com.garvario.guangguang.fragment.home;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeAction extends AbsAction {

	@Override
	public void constructRequest() {
		// 首页信息
		HashMap<String, String> map = new HashMap<String,String>();
		map.put("DeviceID", "2");
		map.put("UpdateTime", "1900-1-1");
		String homeJson = constructJson(map);
		Parameter parameter = new Parameter("informationInterface", "getUpdateHomeInfoList", homeJson);
		
		//附近推荐商品
		HashMap<String, String> nearbymap = new HashMap<String,String>();
		nearbymap.put("DeviceID", "2");
		nearbymap.put("InfoType", "1|2");
		nearbymap.put("PageIndex", "1");
		// Latitude and longitude are read from IConstants.lat and IConstants.lon each time
		// constructRequest runs, so the request carries the position stored at that moment.
		nearbymap.put("Latitude", String.valueOf(IConstants.lat));
		nearbymap.put("Longitude", String.valueOf(IConstants.lon));
		nearbymap.put("Distance", "500");  
		// Only the first page is requested, with a page size of 100.
		nearbymap.put("PageSize", "100");  
		nearbymap.put("Version", "1");
		nearbymap.put("RefreshTime", "2023-1-1");
		String nearByJson = constructJson(nearbymap);
		Parameter parameter2 = new Parameter("informationInterface", "getNearbyInfoList", nearByJson);
		Parameter parameter3 = new Parameter("systemInterface", "getCityList", "\"\"");

		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		list.add(parameter2);
		list.add(parameter3);
		
		requestData = constructMod(list);
	}

}
