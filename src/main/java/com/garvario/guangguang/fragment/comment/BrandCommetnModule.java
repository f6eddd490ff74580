/*
 * Parses the brand comment reply as a JSON array of entries. Each entry whose Act is
 * "commentOnBrand" has its Content.Result.Status read, and "Success" sets isCommentSucess. Parse
 * errors are passed on to the caller.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: BrandCommetnModule
 * Description:品牌评论
 * 
 */
public class BrandCommetnModule extends AbsModule{


	/**
	 * Starts false and only ever becomes true, on any matching entry whose status is "Success".
	 */
	public boolean isCommentSucess = false;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;

		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("commentOnBrand")) {
					parse(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void parse(JSONObject json) throws Exception {
		try{
			JSONObject object = (JSONObject) json.get("Result");
			String status=object.getString("Status");
			if(status.equals("Success")){
				//表示成功
				isCommentSucess=true;
			}
			
		}catch(JSONException e){
			throw e;
		}
	
	}
}
