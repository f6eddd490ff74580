/*
 * Reads the reply to an uploadInfo request. parseData walks the response array and keeps only
 * entries whose Act is uploadInfo. For those it sets isEditeSuccess from the Content's Result
 * Status and keeps the Result Message. If several such entries arrive, the last one wins. Parsing
 * errors propagate to the caller.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditeModule extends AbsModule {
	
	public boolean isEditeSuccess=false;
	public String message;
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson=(JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String sortOfAct=jsonObj.getString("Act");
				if(sortOfAct.equals("uploadInfo")){
					// getJSONObject throws when Content is missing, so a missing Content raises an
					// error instead of producing false.
					isEditeSuccess=parserEditeUpLoadImage(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	private boolean parserEditeUpLoadImage(JSONObject person) throws Exception{
		if(person!=null){
			try {
				JSONObject stut = (JSONObject) person.get("Result");
				String status=stut.getString("Status");
				// message is stored before Status is compared, so the fragment can show the
				// server's text on failure as well as on success.
				message = stut.getString("Message");
				if(status.equals("Success")){
					return true;
				}else{
					return false;
				}
			} catch (Exception e) {
				throw e;
			}
		}else{
			return false;
		}
	}

}
