/*
 * Parses the shop search reply into a list of Shop objects. parseData picks the entry whose Act is
 * searchShopList, and parseShopList maps each ListInfo item to a Shop. From each item's three icon
 * flags it also derives the list of icon numbers that are set.
 */
package com.garvario.guangguang.fragment.shop.search;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【类描述】：搜索附近商家地点返回数据
 * 
 */
public class SearchShopModule extends AbsModule {
	/**
	 * Read directly by SearchShopFragment after the task completes; stays null if no entry had the
	 * searchShopList Act.
	 */
	List<Shop> list;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);

				if (jsonObj.getString("Act").equals("searchShopList")) {
					list = parseShopList(jsonObj.getJSONObject("Content"));
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Reads Result.ListInfo; any missing key or non-object element throws and aborts the whole
	 * list rather than skipping one shop.
	 */
	private List<Shop> parseShopList(JSONObject jsonObj) throws Exception {
		List<Shop> shops = new ArrayList<Shop>();
		try {
			JSONObject result = (JSONObject) jsonObj.get("Result");
			JSONArray listInfo = result.getJSONArray("ListInfo");
			for (int i = 0; i < listInfo.length(); i++) {
				JSONObject job = (JSONObject) listInfo.opt(i);
				Shop shop = new Shop();
				List<String> icon = new ArrayList<String>();
				shop.setAddress(job.getString("Address"));
				shop.setDistance(job.getString("Distance"));
				shop.setLatitude(job.getString("Latitude"));
				shop.setLogo(job.getString("Logo"));
				shop.setLongitude(job.getString("Longitude"));
				shop.setShopID(job.getString("ShopID"));
				shop.setShopName(job.getString("ShopName"));
				shop.setIcon1(job.getString("Icon1"));
				shop.setIcon2(job.getString("Icon2"));
				shop.setIcon3(job.getString("Icon3"));
				// A flag counts as set unless it is exactly "False", compared case-sensitively.
				// Example: Icon1 "True", Icon2 "False", Icon3 "True" gives ["1", "3"].
				if(!"False".equals(shop.getIcon1())) {
					icon.add("1");
				} 
				if(!"False".equals(shop.getIcon2())) {
					icon.add("2");
				}
				if(!"False".equals(shop.getIcon3())) {
					icon.add("3");
				}
				shop.setIcon(icon);
				shops.add(shop);
			}
		} catch (Exception e) {
			throw e;
		}
		return shops;
	}
}
