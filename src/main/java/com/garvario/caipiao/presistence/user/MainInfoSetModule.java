/*
 * Turns the profile-update reply into a single success flag.
 */
package com.garvario.caipiao.presistence.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class MainInfoSetModule extends AbsModule {
	public boolean isSuccess = false;
	
	public void parseData() throws Exception {
		try{

			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				String code = jsonObj.getString("Code");
				// Code "0000" marks success; each entry overwrites the flag, so the last entry
				// decides.
				if(code.equals("0000"))
				{
					isSuccess = true;
				}
				else {
					isSuccess = false;
				}
			}
		}catch (Exception e) {
			// Any parse failure clears the flag before rethrowing.
			isSuccess = false;
			throw e;
		}
	}
	
}
