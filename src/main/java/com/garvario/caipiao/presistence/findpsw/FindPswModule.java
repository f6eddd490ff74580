/*
 * Reads the reply to the send-code request into isSuccess and message, which FindPwsCodeActivity
 * checks after the send.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class FindPswModule extends AbsModule {
	public boolean isSuccess=false;
	public String message;
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				jsonObj.getString("Act");
				String code=jsonObj.getString("Code");
				// Each element overwrites the flag, so the last one decides: Codes 0000 then 1001
				// give failure with the second Message, and message stays null on success.
				if(code.equals("0000")){
					isSuccess=true;
				}else{
					message=jsonObj.getString("Message");
					isSuccess=false;
				}
			}

		} catch (Exception e) {
			isSuccess=false;
			throw e;
		}

	}

}
