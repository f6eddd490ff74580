/*
 * Turns a "getnavpic" response into NavigationInfo items holding id, url and thumb, collected in
 * list.
 */
package com.garvario.caipiao.presistence.navigation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class NavigationModule extends AbsModule {
	public ArrayList<NavigationInfo> list;

	@Override
	public void parseData() throws Exception {
		try{
			backJson=(JSONArray) result;
			// list is rebuilt on every parseData call. An array with no getnavpic entry gives an
			// empty list rather than null, and two matching entries both append to the same list.
			list=new ArrayList<NavigationInfo>();
			for(int i=0;i<backJson.size();i++){
				jsonObj=(JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equals("getnavpic")){
					parseNavPics(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	private void parseNavPics(JSONArray jsonArray) throws Exception {
		try{
			for(int i=0;i<jsonArray.size();i++){
				JSONObject item = jsonArray.getJSONObject(i);		
				
				NavigationInfo info=new NavigationInfo();
				info.setId((item.getString("id")));
				info.setUrl((item.getString("url")));
				info.setThumb((item.getString("thumb")));
				
				list.add(info);
			}
		}catch(Exception e){
			throw e;
		}
	}
}
