/*
 * Parses the reply to a comment post. It scans the JSON array for entries whose "Act" is
 * "commentOnPhoto" and sets isCommentSuccess from whether Content.Result.Status equals "Success".
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoCommentModule extends AbsModule {
	
	/**
	 * This stays false when no "commentOnPhoto" entry is present.
	 */
	public boolean isCommentSuccess=false;

	@Override
	public void parseData() throws Exception {
		// The inherited result must be a JSONArray, or this cast throws.
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// If several entries match, the last one decides the flag.
				if (jsonObj.getString("Act").equals("commentOnPhoto")) {
					isCommentSuccess=parserUploadPhotoComment(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			// Parse errors reach the caller of parseData.
			throw e;
		}
	}
	
	private boolean parserUploadPhotoComment(JSONObject person) throws Exception{
		
		boolean isSuccess=false;
		if (person != null) {
			try {
				String status = ((JSONObject) person.get("Result"))
						.getString("Status");
				isSuccess = status.equals("Success");
			} catch (Exception e) {
				throw e;
			}
		}
		
		return isSuccess;
		
	}

}
