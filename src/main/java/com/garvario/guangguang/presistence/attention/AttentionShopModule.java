/*
 * Reads the reply to a follow-shop request. parseData scans the returned JSON array for the entry
 * whose Act is "attentShop" and stores in isAttentShopSuccess whether that entry's
 * Content.Result.Status equals "Success".
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionShopModule extends AbsModule {

	/**
	 * Stays false when no entry matches; if several entries match, the last one decides.
	 */
	public boolean isAttentShopSuccess;
	@Override
	public void parseData() throws Exception {
		// If the result is not a JSONArray, this cast throws.
		backJson = (JSONArray)result;
		
		try
		{
			for(int i = 0;i < backJson.length();i++)				
			{
				jsonObj = (JSONObject)backJson.get(i);
				String tact = jsonObj.getString("Act");
				
				if(tact.equals("attentShop")){
					isAttentShopSuccess = parseAttent(jsonObj.getJSONObject("Content"));
				}
			}
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	private boolean parseAttent(JSONObject pperson) throws Exception
	{
		try
		{
			JSONObject objStatus =(JSONObject) pperson.get("Result");
			String status = objStatus.getString("Status");
			// Only the exact string "Success" gives true; a missing Result or Status key throws
			// instead of returning false.
			return status.equals("Success") ? true: false;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

}
