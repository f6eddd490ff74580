/*
 * Marks a card deletion as successful when the reply's Code equals "0000".
 */
package com.garvario.caipiao.presistence.bank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class DelBankModule extends AbsModule {
	/**
	 * Each element overwrites this, so only the last element's Code counts. An empty array leaves
	 * it false, and a missing Code throws and resets it to false.
	 */
	public boolean isSuccess = false;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;

			for (int i = 0; i < backJson.size(); i++) {

				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Code").equals("0000")) {
					isSuccess = true;
				} else {
					isSuccess = false;
				}

			}
		} catch (Exception e) {
			isSuccess = false;
			throw e;
		}

	}
}
