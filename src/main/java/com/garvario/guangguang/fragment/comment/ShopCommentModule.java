/*
 * Parses the comment submit reply. It scans the JSONArray result for the entry whose Act is
 * "commentOnShop" and sets isCommentSucess when that entry's Content.Result.Status is "Success".
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentModule extends AbsModule {
	/**
	 * Only ever set to true in this class; nothing here resets it to false.
	 */
	public boolean isCommentSucess = false;
	@Override
	public void parseData() throws Exception {
		// A result that is not a JSONArray throws ClassCastException out of parseData.
		backJson = (JSONArray) result;

		
		int i = 0;
		try {
			for ( i = 0; i < backJson.length(); i++) {
				jsonObj =(JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equals("commentOnShop")){
					parse(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
		
	}

	private void parse(JSONObject commnetary) throws Exception {
		JSONObject Result;
		try {
			Result = (JSONObject) commnetary.get("Result");
			if(Result.getString("Status").equals("Success")){
				isCommentSucess = true;
				}
		} catch (JSONException e) {
			throw e;
		}
		
	}

}
