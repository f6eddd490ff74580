/*
 * Turns the reply to a followed-shops request into Shop objects. parseData finds the array entry
 * whose Act is "getAttentShopList" and passes its Content to parseAttentShop. That method reads
 * Result.ListInfo and copies five string fields from each element into a new Shop.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAttentionModule extends AbsModule{

	/**
	 * Stays null until a matching entry is parsed; a later matching entry replaces the earlier
	 * list.
	 */
	public List<Shop> shopList ;
	
	@Override
	public void parseData() throws Exception {
		// If the result is not a JSONArray, this cast throws.
		backJson = (JSONArray)result;
		
		try
		{
			for(int i = 0;i < backJson.length();i++)				
			{
				jsonObj = (JSONObject)backJson.get(i);
				String tact = jsonObj.getString("Act");
				if(tact.equals("getAttentShopList"))
				{
					shopList = parseAttentShop(jsonObj.getJSONObject("Content"));
				}
			}
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	private List<Shop> parseAttentShop(JSONObject person) throws Exception{
			List<Shop> shops = new ArrayList<Shop>();
			
			try
			{
				JSONObject stut = (JSONObject)person.get("Result");

				// A missing or JSON-null ListInfo gives an empty list rather than an error.
				if(stut.has("ListInfo") && !stut.isNull("ListInfo")){
					JSONArray list = stut.getJSONArray("ListInfo");
					
					for(int j = 0; j < list.length(); j++)
					{			
						
						JSONObject obj = (JSONObject)list.opt(j);
						Shop shop = new Shop();
						// Each of the five fields is read with getString, so if any element lacks
						// one of them, the whole parse throws and no list is returned. For
						// example, a ListInfo of two complete objects returns two Shops in array
						// order.
						shop.setShopID(obj.getString("ShopID"));
						shop.setLogo(obj.getString("Logo"));
						shop.setShopName(obj.getString("ShopName"));
						shop.setShopType(obj.getString("ShopType"));
						shop.setAddress(obj.getString("Address"));
						shops.add(shop);
						
					}
				}
				return shops;
			}catch (Exception e)
			{
				throw e;
			}
		}
	
	

}
