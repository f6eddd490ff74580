/*
 * Reads the reply to an unfollow-shop request. parseData looks through the returned JSON array for
 * the entry whose Act is "delAttentShop" and sets isDelSuccess from whether its
 * Content.Result.Status equals "Success".
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class DelShopModule extends AbsModule {

	/**
	 * Stays false when no entry matches; if several entries match, the last one decides.
	 */
	public boolean isDelSuccess;
	public DelShopModule() {
		
	}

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
				
				if(tact.equals("delAttentShop")){
					isDelSuccess = parseDelShopAttent(jsonObj.getJSONObject("Content"));
				}
			}
			
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	private boolean parseDelShopAttent(JSONObject pperson) throws Exception
	{
		try
		{
			JSONObject objStatus =(JSONObject) pperson.get("Result");
			String status = objStatus.getString("Status");
			// The match is exact and case-sensitive; a missing Result or Status key throws instead
			// of returning false.
			return status.equals("Success") ? true: false;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

}
