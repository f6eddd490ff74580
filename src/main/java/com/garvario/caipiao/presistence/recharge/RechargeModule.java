/*
 * Reads the reply to the Pay request. The result is cast to a JSON array, and the DetailInfo of
 * each entry whose Act is "Pay" fills the public tn, paydata and url fields.
 */
package com.garvario.caipiao.presistence.recharge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class RechargeModule extends AbsModule {
	public String tn;
	public String paydata;
	public String url;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) this.result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// An entry without Act throws here, and the catch passes the exception on. If
				// several entries match, the last one wins.
				if (jsonObj.getString("Act").equals("Pay"))
					parseRecharge(jsonObj.getJSONObject("DetailInfo"));

			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void parseRecharge(JSONObject person) throws Exception {
		try {
			tn = person.getString("tn");
			paydata = person.getString("paydata");
			url = person.getString("url");
		} catch (Exception e) {
			throw e;
		}
	}
}
