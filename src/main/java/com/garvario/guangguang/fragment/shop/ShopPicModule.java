/*
 * Parses the picture-list reply into three parallel lists: picture URLs, link URLs and titles.
 * Entry i of each list comes from the same ListInfo item.
 */
package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopPicModule extends AbsModule{
	
	JSONObject jsonObj;
	JSONArray backJson;
	public List<String> urls;
	
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}

	public void setWebUrlList(List<String> webUrlList) {
		this.webUrlList = webUrlList;
	}

	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
	}

	public List<String> webUrlList;
	public List<String> titleList;
	
	@Override
	public void parseData() throws Exception {
		try{
			jsonObj = (JSONObject)result;
			jsonObj = jsonObj.getJSONObject("Result");
			// Any status other than "Success" leaves the three lists exactly as they were.
			if(jsonObj!=null&&"Success".equals(jsonObj.getString("Status"))){
				parserShop(jsonObj);
			}
			
		}
		catch(Exception e){
			throw e;
		}
		
	}
	
	/**
	 * The three lists must be set through the setters beforehand, since they are cleared here and
	 * never created. Clearing them first means a successful reply replaces the old entries instead
	 * of adding to them.
	 */
	private void parserShop(JSONObject person) throws Exception{
		urls.clear();
		webUrlList.clear();
		titleList.clear();
		try {
			  
		        JSONArray jsonArray = person.getJSONArray("ListInfo");  
		        for (int i = 0; i < jsonArray.length(); i++) {  
		            JSONObject item = jsonArray.getJSONObject(i);
		            urls.add(item.getString("Pic"));
		            webUrlList.add(item.getString("Url"));
		            titleList.add(item.getString("Title"));
		          }
		
		} catch (Exception e) {  
		        throw e;  
		    }
	}
}
