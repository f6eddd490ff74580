/*
 * Reads the result code and message from the server's reply to a recharge request.
 */
package com.garvario.caipiao.presistence.flowrechanrge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class FlowreChanrgeModule extends AbsModule {

	public String code = "";// 返回码
	public String message ="";

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			// Each element overwrites code and message, so after the loop they hold the last
			// element's values; an empty array leaves both as empty strings.
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				code=jsonObj.getString("Code");
				message = jsonObj.getString("Message");
				if (jsonObj.getString("Act").equals("RechargeRequest")) {
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
