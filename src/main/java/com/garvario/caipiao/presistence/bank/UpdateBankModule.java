/*
 * Parses the reply to a bank edit as a JSON array of entries, each with an Act name, a Message and
 * a Code, and keeps the Edit entry's Code for the caller.
 */
package com.garvario.caipiao.presistence.bank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class UpdateBankModule  extends AbsModule{
	public String code;
	public String  message = "";
	public UpdateBankModule(){
		
	}
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				final String act = jsonObj.getString("Act");
				// Message is overwritten by every entry, so after the loop it holds the last
				// entry's text.
				message = jsonObj.getString("Message");
				if(act.equals("Edit")){
					parseBindBank(jsonObj.getString("Code"));
				}
				
			}

		}catch (Exception e) {
			throw e;
		}
	}
	private void parseBindBank(String code) throws Exception{
		try{
			this.code = code;
		}catch(Exception e){
			throw e;
		}
	}
}
