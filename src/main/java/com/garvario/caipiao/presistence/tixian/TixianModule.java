/*
 * Reads the two replies of the cash request. Each array entry is routed by its Act. A Code of
 * "0000" sets the matching success flag, and any other code clears it and keeps the entry's
 * Message.
 */
package com.garvario.caipiao.presistence.tixian;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class TixianModule extends AbsModule {
	public boolean isDefaultSuccess = false, isCommitSuccess = false;
	/**
	 * The messages start empty and are written only on failure, so after a success they stay "".
	 */
	public String messageDefault = "", messageCommit = "";

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) this.result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct = jsonObj.getString("Act");
				if (sortOfAct.equals("SetDefault")) {
					// An entry without Code throws here, and the catch passes the exception on.
					if (jsonObj.getString("Code").equals("0000")) {
						this.isDefaultSuccess = true;
					} else {
						this.isDefaultSuccess = false;
						this.messageDefault = jsonObj.getString("Message");
					}
				} else if (sortOfAct.equals("CashRequest")) {
					if (jsonObj.getString("Code").equals("0000")) {
						this.isCommitSuccess = true;
					} else {
						this.isCommitSuccess = false;
						this.messageCommit = jsonObj.getString("Message");
					}
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}
}
