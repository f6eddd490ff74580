/*
 * Parses the reply to the brand search into a list of Shop records. parseData finds the reply
 * entry whose Act is "searchListGet" and passes its DetailInfo object on. parseSearchList then
 * reads a second DetailInfo, this time an array, one level down.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSearchModule extends AbsModule{
	List<com.garvario.guangguang.shareclass.Shop> list;
	
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray)result;
		try{
			for(int i=0;i<backJson.length();i++){
				jsonObj = (JSONObject) backJson.get(i); 
				// If several entries match, the last one wins. If none match, list keeps whatever
				// it held before.
				if(jsonObj.getString("Act").equals("searchListGet")){
					list = parseSearchList(jsonObj.getJSONObject("DetailInfo")); 
				}
			}
		}
		catch(Exception e){
			throw e;
		}
		
	}
	
	private List<com.garvario.guangguang.shareclass.Shop> parseSearchList(JSONObject person) throws Exception{
		List<com.garvario.guangguang.shareclass.Shop> list = new ArrayList<com.garvario.guangguang.shareclass.Shop>();
		try {
			String status = person.getString("StatusCode");
			// StatusCode is compared as a string, and only "1" is read. Any other status returns
			// an empty list rather than null.
			if(status.equals("1")){
				  
		        JSONArray jsonArray = person.getJSONArray("DetailInfo");  
		        for (int i = 0; i < jsonArray.length(); i++) {  
		        	 
		            JSONObject item = (JSONObject) jsonArray.opt(i);  
		            com.garvario.guangguang.shareclass.Shop shop = new com.garvario.guangguang.shareclass.Shop();
		            // All nine fields are required; one missing key throws and discards the whole
		            // list.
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
			}
			
		} catch (Exception e) {  
		        throw e;  
		    }
		 
	    return list;
	}
}
