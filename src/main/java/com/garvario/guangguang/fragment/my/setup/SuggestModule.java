package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈解析类: 读取Act为"feedback"的返回, Content.Result{Status,Message}
 */
public class SuggestModule extends AbsModule {
	public String status;
	public String message;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		for (int i = 0; i < backJson.length(); i++) {
			jsonObj = (JSONObject) backJson.get(i);
			if (jsonObj.getString("Act").equals("feedback")) {
				JSONObject stut = jsonObj.getJSONObject("Content").getJSONObject("Result");
				status = stut.getString("Status");
				message = stut.getString("Message");
			}
		}
	}
}
