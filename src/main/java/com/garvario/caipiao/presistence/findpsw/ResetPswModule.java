/*
 * Reads the password-change reply into isSuccess and message, though ReSetPswActivity only looks
 * at isSuccess.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class ResetPswModule extends AbsModule {
	public boolean isSuccess=false;
	public String message="";
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String code=jsonObj.getString("Code");
				// Each element overwrites the result, so the last Code decides, and any parse
				// error forces failure before the exception is rethrown.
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
