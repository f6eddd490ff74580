/*
 * Builds the request body for one card's detail. The constructor stores the card info id,
 * coordinates and paging values as strings. constructRequest packs them into a map, serializes it
 * with constructJson, wraps it as a getCardDetail call on CardChapterAction and leaves the result
 * in requestData.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信用卡详细信息
 *
 */
public class CardDetailAction extends AbsAction {
	String CinfoID;
	String ComeForm;
	String Latitude;
	String Longitude;
	String PageIndex;
	String PageSize;
	
	public CardDetailAction(String CinfoID, String Latitude, String Longitude, String PageIndex, String PageSize) {
		url = IConstants.INFO_URL;
		this.CinfoID = CinfoID;
		this.Latitude = Latitude;
		this.Longitude = Longitude;
		this.PageIndex = PageIndex;
		this.PageSize = PageSize;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CinfoID", CinfoID);
		map.put("ComeForm", ComeForm);
		map.put("Latitude", Latitude);
		map.put("Longitude", Longitude);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		String jsondata = constructJson(map);
		// Only this one call goes in the list, unlike the list request, which batches two calls.
		Parameter event = new Parameter("CardChapterAction", "getCardDetail", jsondata);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(event);
		requestData = constructMod(list);
	}
}
