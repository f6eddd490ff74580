/*
 * Parses the payPOSTBack reply: parseData walks the JSON array result, and for each entry whose
 * Act is payPOSTBack, parserPayGoods stores its DetailInfo Message in message, so with several
 * such entries the last one's message remains.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPosBackModule extends AbsModule {
	public String message;
	@Override
	public void parseData() throws Exception {
		// A result that is not a JSONArray throws ClassCastException here.
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if (act.equals("payPOSTBack")) {
					JSONObject requestDetail = jsonObj.getJSONObject("DetailInfo");
					parserPayGoods(requestDetail);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
	private void parserPayGoods(JSONObject requestDetail) throws Exception {
		if (requestDetail != null) {
			try {
				// StatusCode must be present, its value is not used
				requestDetail.getString("StatusCode");
				message = requestDetail.getString("Message");
			} catch (Exception e) {
				throw e;
			}
		}
	}

}
