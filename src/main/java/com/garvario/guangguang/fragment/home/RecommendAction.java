/*
 * Builds the single recommendation request for one city: a JSON body with the city ID given to the
 * constructor, the stored latitude and longitude, and a fixed first page of size 100, sent as the
 * recommendation method of informationInterface and merged into requestData by constructMod.
 */
package com.garvario.guangguang.fragment.home;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAction extends AbsAction {

	private String mCityId = "";
	/**
	 * The city ID is fixed for the action's life; DayRecommendFragment passes the one read from
	 * shared preferences.
	 */
	public RecommendAction(String cityId) {
		mCityId = cityId;
	}

	@Override
	public void constructRequest() {
		JSONObject jsonObject =  new JSONObject();  
		try {  
			jsonObject.put("PageIndex",1); 
			jsonObject.put("PageSize",100);
			jsonObject.put("RefreshTime","2023-1-1"); 
			jsonObject.put("City",mCityId);  
			// Coordinates are put as strings from IConstants at call time, while PageIndex and
			// PageSize go in as numbers.
			jsonObject.put("Latitude", String.valueOf(IConstants.lat));
			jsonObject.put("Longitude", String.valueOf(IConstants.lon));
		} catch (JSONException e) {   
			// A JSONException is only printed, so the body is still built from whichever keys were
			// put before it.
			e.printStackTrace();  
		} 
		String jsonStr = jsonObject.toString();
		Parameter parameter = new Parameter("informationInterface", "recommendation", jsonStr); 
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}


}
