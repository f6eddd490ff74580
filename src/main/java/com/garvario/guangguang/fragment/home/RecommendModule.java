/*
 * Turns the inherited result into a list of discount entries: it reads Content.Result from the
 * first array element and, only when its Status is "Success", builds one DiscountInfo for each
 * ListInfo item, in array order.
 */
package com.garvario.guangguang.fragment.home;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendModule extends AbsModule {
	public List<DiscountInfo>nearInfoList;
	private JSONObject jsonObject;
	@Override
	public void parseData() throws Exception {
		// With no result nothing is parsed, and nearInfoList keeps what it held before, which is
		// null for a fresh instance.
		if (null !=result) {
			jsonObject = ((JSONArray) result).getJSONObject(0).getJSONObject("Content").getJSONObject("Result");
			// Any other status leaves nearInfoList untouched; a missing key makes the org.json
			// getters throw out of parseData.
			if("Success".equals(jsonObject.getString("Status"))){
				JSONArray jsonArray = jsonObject.getJSONArray("ListInfo");
				// A new list is made on each successful parse, so entries from an earlier call
				// never carry over.
				nearInfoList = new ArrayList<DiscountInfo>();
				JSONObject object;
				DiscountInfo discountInfo;
				for(int i=0;i<jsonArray.length();i++){
					discountInfo = new DiscountInfo();
					object = jsonArray.getJSONObject(i);
					discountInfo.setInfoID(object.getString("InfoID"));
					discountInfo.setInfoTitle(object.getString("InfoTitle"));
					discountInfo.setInfoType(object.getString("InfoType"));
					discountInfo.setBeginTime(object.getString("BeginTime"));
					discountInfo.setEndTime(object.getString("EndTime"));
					discountInfo.setPictrueUrl(object.getString("PictureUrl"));
					discountInfo.setShopName(object.getString("ShopName"));
					discountInfo.setDistance(object.getString("Distance"));
					nearInfoList.add(discountInfo);
				}
			}
		}
	}   
	
}
