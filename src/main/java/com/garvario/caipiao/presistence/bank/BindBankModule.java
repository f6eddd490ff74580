/*
 * Reads the bind reply array, taking Message from every element and Code only from elements whose
 * Act is Bind; in both cases the last such element wins.
 */
package com.garvario.caipiao.presistence.bank;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class BindBankModule extends AbsModule {
	
	/**
	 * Stays null when no Bind element is present, unlike message, which starts as an empty string.
	 */
	public String code ;
	public String message = "";
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			String sortOfAct;
			
			
			for (int i = 0; i < backJson.size(); i++) {

				jsonObj = (JSONObject) backJson.get(i);
				sortOfAct = jsonObj.getString("Act");
				message = jsonObj.getString("Message");
				
				if (sortOfAct.equals("Bind")) {
					parseBindBank(jsonObj.getString("Code"));
				} 
				
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	private void parseBindBank(String bankCode) throws Exception {

		try {
			code = bankCode;

		} catch (Exception e) {
			throw e;
		}
	}

	

}
