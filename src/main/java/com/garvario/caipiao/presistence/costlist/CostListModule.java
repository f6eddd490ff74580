/*
 * Turns the recharge product reply into a list of CostListInfo items. parseData walks the JSON
 * array of entries, and for each GetProList entry parseCost reads its DetailInfo array, copying
 * each item's id, title and value.
 */
package com.garvario.caipiao.presistence.costlist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class CostListModule  extends AbsModule{
	public ArrayList<CostListInfo> list;
	
	public CostListModule(){
		
	}
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			// A fresh list is made on each parse, so a second call replaces rather than appends,
			// and the list stays empty when no entry matches.
			list = new ArrayList<CostListInfo>();
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				final String act = jsonObj.getString("Act");
				if(act.equals("GetProList")){
					parseCost(jsonObj.getJSONArray("DetailInfo"));
				}
			}

		}catch (Exception e) {
			throw e;
		}
	}
	private void parseCost(JSONArray jsonArray) throws Exception{
		try{
			// Items are appended in the order the DetailInfo array gives them.
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject tempJsonObj = jsonArray.getJSONObject(i);
				CostListInfo costinfo = new CostListInfo();
				costinfo.setId(tempJsonObj.getString("id"));
				costinfo.setTitle(tempJsonObj.getString("title"));				
				costinfo.setValue(tempJsonObj.getString("value"));

				list.add(costinfo);
			}
		}catch(Exception e){
			throw e;
		}
	}
}
