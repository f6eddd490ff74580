/*
 * Parses the lottery-order reply into code and message strings.
 */
package com.garvario.caipiao.presistence.trad;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class TradModule extends AbsModule {

	public String code = "";
	public String message = "";
	
	public void parseData() throws Exception {
		try{

			backJson = (JSONArray) result;
			// Each entry overwrites both fields, so the last entry wins; an empty array leaves
			// them as empty strings.
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				code = jsonObj.getString("Code");
				message = jsonObj.getString("Message");
			}
		}catch (Exception e) {
			throw e;
		}
	}
	
}
