/*
 * Turns the card-detail reply into a CardDetail and its list of other branches for
 * CardDetailFragment. parseData scans the reply array and passes each getCardDetail entry's
 * DetailInfo object to parseCardDetail. Entries with other Act values are skipped, and a later
 * matching entry replaces the earlier fields.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailModule extends AbsModule {
	
	CardDetail cardDetail;
	List<CardpartDetail> list;
	
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for (int index = 0; index < backJson.length(); index++) {
				jsonObj = (JSONObject) backJson.get(index);
				// 信用卡详情信息
				if (jsonObj.getString("Act").equals("getCardDetail")) {
					parseCardDetail(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void parseCardDetail(JSONObject json) throws Exception {
		cardDetail = new CardDetail();
		try {
			// The detail fields sit one DetailInfo level deeper, so DetailInfo is read twice in
			// total.
			json = json.getJSONObject("DetailInfo");
			cardDetail.setRegular(json.getString("Regular"));
			cardDetail.setPicture(json.getString("Picture"));
			cardDetail.setDiscount(json.getString("Discount"));
			cardDetail.setStartTime(json.getString("StartTime"));
			cardDetail.setEndTime(json.getString("EndTime"));
			JSONArray array = json.getJSONArray("others");
			// A fresh list is built on each parse; any missing key throws JSONException and aborts
			// the parse.
			list = new ArrayList<CardpartDetail>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				CardpartDetail cd = new CardpartDetail();
				cd.setCinfoID(object.getString("CinfoID"));
				cd.setAddress(object.getString("Address"));
				cd.setDistance(object.getString("Distance"));
				cd.setLatitude(object.getString("Latitude"));
				cd.setLongitude(object.getString("Longitude"));
				cd.setPhone(object.getString("Phone"));
				cd.setShopID(object.getString("ShopID"));
				cd.setShopName(object.getString("ShopName"));
				list.add(cd);
			}
		} catch (JSONException e) {
			throw e;
		}
	}
}
