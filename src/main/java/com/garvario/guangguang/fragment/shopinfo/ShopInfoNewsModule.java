/*
 * Turns the server's batched JSON reply into a list of DiscountInfo news items. parseData walks
 * the result array, and for the entry whose Act is getInfoListByShop, passes its Content object to
 * parseDiscountInfo, which builds one DiscountInfo per element of Result.ListInfo. A missing key
 * makes the org.json getters throw, and every exception is rethrown to the caller.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团资讯module
 * 
 */
public class ShopInfoNewsModule extends AbsModule {

	public List<DiscountInfo> newInfoList;

	@Override
	public void parseData() throws Exception {
		try {
			// result must be a JSONArray, or the cast throws ClassCastException; if several
			// entries share the same Act, the last one's list replaces the earlier ones.
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("getInfoListByShop")) {
					newInfoList = parseDiscountInfo(jsonObj
							.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private List<DiscountInfo> parseDiscountInfo(JSONObject content)
			throws Exception {
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		JSONObject jsonObj;
		try {
			// Result is required, and getJSONArray throws when ListInfo is absent or is not an
			// array.
			JSONObject resultJson = (JSONObject) content.get("Result");
			JSONArray ListInfo = resultJson.getJSONArray("ListInfo");
			// DetailInfo 必须存在，否则抛出异常
			resultJson.getJSONObject("DetailInfo");

			for (int i = 0; i < ListInfo.length(); i++) {
				// Each ListInfo element must be an object carrying all six keys read below; any
				// missing key throws JSONException and aborts the whole list.
				jsonObj = (JSONObject) ListInfo.opt(i);
				DiscountInfo discountInfo = new DiscountInfo();
				discountInfo.setInfoID(jsonObj.getString("InfoID"));
				discountInfo.setInfoTitle(jsonObj.getString("InfoTitle"));
				discountInfo.setInfoType(jsonObj.getString("InfoType"));
				discountInfo.setBeginTime(jsonObj.getString("BeginTime"));
				discountInfo.setEndTime(jsonObj.getString("EndTime"));
				discountInfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
				list.add(discountInfo);
			}
		} catch (Exception e) {
			throw e;
		}
		return list;
	}
}
