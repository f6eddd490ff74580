/*
 * Reads the code-check reply into isSuccess and Message, which FindPwsCodeActivity uses to open
 * the reset screen or show the error.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class IdentifyCodeModule extends AbsModule {
	public boolean isSuccess=false;
	public String Message="";
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String code=jsonObj.getString("Code");
				// The last element's Code decides the outcome, and a parse failure clears the flag
				// before the exception is rethrown.
				if(code.equals("0000")){
					isSuccess=true;
				}else{
					isSuccess=false;
					Message=jsonObj.getString("Message");
				}
			}

		} catch (Exception e) {
			isSuccess=false;
			throw e;
		}

	}

}
