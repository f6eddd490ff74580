/*
 * Parses the reply to a brand photo upload. parseData walks the returned JSON array and, for each
 * entry whose Act is uploadPhotoToBrand, sets isUploadSuccess from that entry's Content.Result
 * block, so the last matching entry decides.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandUploadPhotoModule extends AbsModule{

	/**
	 * Stays false when the array is empty or no entry matches.
	 */
	public boolean isUploadSuccess = false;
	public String message;
	
	@Override
	public void parseData() throws Exception {
		backJson=(JSONArray) result;
		// Errors inside the loop are passed on to the caller.
		try {
			for (int i = 0; i < backJson.length(); i++) {				
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("uploadPhotoToBrand")) {
					
					isUploadSuccess = parseShopPhotoUpLoad(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private boolean parseShopPhotoUpLoad(JSONObject person)throws Exception{
		boolean isSuccess = false;
		if (person != null) {
			try {
				
				// A missing Result, Status or Message makes the org.json getters throw, and that
				// exception is passed on.
				JSONObject stut=(JSONObject) person.get("Result");
				String result=stut.getString("Status");
				message = stut.getString("Message");
				if (result!=null&&result.equals("Success")) {
					isSuccess = true;
				}
			} catch (Exception e) {
				throw e;
			}
		}
		return isSuccess;
	}
}
