/*
 * Parses the reply to a paged offers request into newsInfoList, using the same per-item mapping as
 * the brand-page module's offers parser. parseData scans the reply array and acts only on entries
 * whose Act is getInfoListByBrand. Other entries are ignored, and if none match, the list stays
 * null. Every parse error propagates to the caller.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandInfoNewsModule extends AbsModule {
	
	//最新优惠
	public List<DiscountInfo> newsInfoList;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String Act = jsonObj.getString("Act");
				// Later matching entries overwrite the list from earlier ones.
				if (Act.equals("getInfoListByBrand")) {
					newsInfoList = parseNewProductInfoList(jsonObj
							.getJSONObject("Content"));
				} 
			}
		} catch (Exception e) {
			throw e;
		}
	}

	
	/**
	 * 最新优惠/推荐
	 */
	private List<DiscountInfo> parseNewProductInfoList(JSONObject content) throws Exception {
		// Null content gives an empty list. A missing Result, ListInfo or DetailInfo, or any item
		// lacking one of its six keys, throws and discards the items read so far.
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		if (content != null) {
			try {
				JSONObject resultObj = (JSONObject) content.get("Result");
				JSONArray jsonArray = resultObj.getJSONArray("ListInfo");
				//最新优惠动态刷新时间
				JSONObject detailInfo=(JSONObject) resultObj.get("DetailInfo");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.opt(i);
					DiscountInfo shopNewProduct = new DiscountInfo();
					shopNewProduct.setInfoID(item.getString("InfoID"));
					shopNewProduct.setInfoTitle(item.getString("InfoTitle"));
					shopNewProduct.setInfoType(item.getString("InfoType"));
					shopNewProduct.setPictrueUrl(item.getString("PictureUrl"));
					shopNewProduct.setBeginTime(item.getString("BeginTime"));
					shopNewProduct.setEndTime(item.getString("EndTime"));
					// Each item repeats the page-level refresh time from DetailInfo.
					shopNewProduct.setLatestInfoTime(detailInfo.getString("RefreshTime"));
					list.add(shopNewProduct);
				}
			} catch (Exception e) {
				throw e;
			}
		}
		return list;
	}
}
