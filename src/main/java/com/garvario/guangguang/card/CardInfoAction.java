/*
 * Builds the request for the filtered credit card list. The constructor stores the bank, two
 * condition fields, a condition value, coordinates, paging and city, and constructRequest sends
 * them as one JSON map. Two calls share the body, so one round trip fetches both the matching
 * cards and the bank list.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 信用卡列表请求
 *
 */
public class CardInfoAction extends AbsAction {
	
	String BankID;
	String Con1;
	String Con2;
	String Con1value;
	String Latitude;//纬度
	String Longitude;//经度
	String PageIndex;//页数
	String PageSize;//条目数
	String cityID;//城市ID
	
	
	public CardInfoAction(String BankID, String Con1, String Con2, String Con1value, String Latitude, 
			String Longitude, String PageIndex, String PageSize, String cityID) {
		url = IConstants.INFO_URL;
		this.BankID = BankID;
		this.Con1 = Con1;
		this.Con2 = Con2;
		this.Con1value = Con1value;
		this.Latitude = Latitude;
		this.Longitude = Longitude;
		this.PageIndex = PageIndex;
		this.PageSize = PageSize;
		this.cityID = cityID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("BankID", BankID);
		map.put("Con1", Con1);
		map.put("Con2", Con2);
		map.put("Con1value", Con1value);
		map.put("Latitude", Latitude);
		map.put("Longitude", Longitude);
		// The city value goes out under the key City, not cityID.
		map.put("City", cityID);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		String jsondata = constructJson(map);
		Parameter event = new Parameter("CardChapterAction", "getCardListByCondition", jsondata);
		// getBankList takes no filters; its data is a quoted empty string.
		Parameter bank = new Parameter("CardChapterAction", "getBankList", "\"\"");
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(event);
		list.add(bank);
		requestData = constructMod(list);
	}

	

}
