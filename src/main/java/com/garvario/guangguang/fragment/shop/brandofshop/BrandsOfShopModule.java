/*
 * Parses the brand-list response, a JSON array of blocks that each carry an Act name and a Content
 * object. Only blocks whose Act is getChildShopList are read, and the Content.Result.ListInfo
 * array becomes list, one Shop per item with each field copied as a string. If several such blocks
 * occur, the last one wins.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandsOfShopModule extends AbsModule{

	/**
	 * Stays null when no getChildShopList block is present.
	 */
	List<Shop> list;
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray)result;
		try {
			for(int i = 0;i<backJson.length();i++){
				jsonObj = (JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equals("getChildShopList")){
					list = parseChildList(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A missing key in any item makes getString throw, and the exception is rethrown, so one bad
	 * item fails the whole parse.
	 */
	private List<Shop> parseChildList(JSONObject person) throws Exception{
		List<Shop> list = new ArrayList<Shop>();
		try {
			person = (JSONObject) person.get("Result");
			JSONArray jsonArray = person.getJSONArray("ListInfo");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.opt(i);
				Shop shop = new Shop();
				shop.setDistance(item.getString("Distance"));
				shop.setLogo(item.getString("Logo"));
				shop.setShopID(item.getString("ShopID"));
				shop.setShopName(item.getString("ShopName"));
				shop.setBrandID(item.getString("BrandID"));
				shop.setShopType(item.getString("ShopType"));
				shop.setCard(item.getString("Card"));
				shop.setNewProductCount(item.getString("NewProductCount"));
				shop.setDiscountCount(item.getString("DiscountCount"));
				shop.setYunposShopID(item.getString("YunposShopID"));
				list.add(shop);
			}
		} catch (Exception e) {
			throw e;
		}

		return list;
	}

}
