/*
 * Reads the reply to a password change as a JSON array of entries and keeps the Message text in
 * toastInfo for the screen to show.
 */
package com.garvario.caipiao.presistence.changepas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class ChangepasModule extends AbsModule {
	public String toastInfo;

	public ChangepasModule() {
	}

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0, len = backJson.size(); i < len; i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// This runs before the Act check, so every entry overwrites toastInfo whatever its
				// Act, and the last entry's message wins.
				toastInfo = jsonObj.getString("Message");
				final String act = jsonObj.getString("Act");
				if (act.equals("PasswdSet")) {
				}

			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void parseJifen(JSONArray jsonArray) throws Exception {
		try {

		} catch (Exception e) {
			throw e;
		}
	}

}
