/*
 * Reads the reply to a recharge request as a JSON array of entries and keeps the Code field for
 * the caller.
 */
package com.garvario.caipiao.presistence.cost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class CostModule extends AbsModule{
	public String code="";
	public CostModule(){
		
	}
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Code is read from every entry before the Act check, so it ends as the last
				// entry's code and stays "" only when the array is empty.
				code = jsonObj.getString("Code");
				final String act = jsonObj.getString("Act");
				if(act.equals("ScoreLog")){
				}
			}

		}catch (Exception e) {
			throw e;
		}
	}
	
}
