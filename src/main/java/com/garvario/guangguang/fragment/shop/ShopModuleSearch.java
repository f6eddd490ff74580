/*
 * Turns a batched JSON reply into a list of Shop objects. parseData walks the reply array and
 * hands the "Content" of the entry whose "Act" is "searchShopList" to parserShop, which reads
 * Content.Result.ListInfo and builds one Shop per item. If several entries match, the last one
 * sets list; if none match, list keeps its earlier value, which is null on a fresh instance.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopModuleSearch extends AbsModule{
	
	JSONObject jsonObj;
	JSONArray backJson;
	public List<Shop> list;
	
	@Override
	public void parseData() throws Exception {
		try{
			backJson = (JSONArray)result;
			for(int i=0;i<backJson.length();i++){
				jsonObj = (JSONObject) backJson.get(i); 
				if(jsonObj.getString("Act").equals("searchShopList")){
					list = parserShop(jsonObj.getJSONObject("Content"));
				}
			}
		}
		catch(Exception e){
			throw e;
		}
		
	}
	
	/**
	 * Each item must carry all ten keys, because getString throws on a missing one and the whole
	 * list is lost.
	 */
	private List<Shop> parserShop(JSONObject person) throws Exception{
		List<Shop> list = new ArrayList<Shop>();
		try {
			  
		        JSONArray jsonArray = ((JSONObject)person.get("Result")).getJSONArray("ListInfo");  
		        for (int i = 0; i < jsonArray.length(); i++) {  
		        	 
		            JSONObject item = (JSONObject) jsonArray.opt(i);  
		            Shop shop = new Shop();
		            List<String> listIcon=new ArrayList<String>();

		            
		            shop.setAddress(item.getString("Address"));
		            shop.setDistance(item.getString("Distance"));
		            shop.setLatitude(item.getString("Latitude"));
		            shop.setLogo(item.getString("Logo"));
		            shop.setLongitude(item.getString("Longitude"));
		            shop.setShopID(item.getString("ShopID"));
		            shop.setShopName(item.getString("ShopName"));
		            shop.setIcon1(item.getString("Icon1"));
		            shop.setIcon2(item.getString("Icon2"));
		            shop.setIcon3(item.getString("Icon3"));
		            // Any value other than exactly "False" counts as set. For example, Icon1
		            // "True", Icon2 "False" and Icon3 "1" give the list ["1","3"].
		            if(!"False".equals(shop.getIcon1())){
		            	listIcon.add("1");
		            }
		            if(!"False".equals(shop.getIcon2())){
		            	listIcon.add("2");
		            }
		            if(!"False".equals(shop.getIcon3())){
		            	listIcon.add("3");
		            }
		            shop.setIcon(listIcon);
		            list.add(shop);
		            
		          }
		
		} catch (Exception e) {  
		        throw e;  
		    }
		 
	    return list;
	}
}
