/*
 * Parses the MainInfoGet reply into one IdentityInfo. parseData searches the reply array for
 * entries whose "Act" is "MainInfoGet" and passes each DetailInfo object to parseIdentity, which
 * fills info from seven string fields.
 */
package com.garvario.caipiao.presistence.identity;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class IdentityModule extends AbsModule {
	/**
	 * Null until a matching entry arrives; each match builds a new IdentityInfo, so only the last
	 * one is kept.
	 */
	public IdentityInfo info;
	private Context context;
	
	public IdentityModule(Context cx){
		context=cx;
	}
	
	@Override
	public void parseData() throws Exception {
		try
		{
			backJson = (JSONArray) result; 
			for(int i=0;i<backJson.size(); i++)
			{ 
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if(act.equals("MainInfoGet"))
				{	
					JSONObject j = jsonObj.getJSONObject("DetailInfo");
					parseIdentity(j);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	private void parseIdentity(JSONObject person) throws Exception {
		try {
			// A new object for each call means values from an earlier entry never carry over into
			// a later one.
			info= new IdentityInfo();
			
			info.setCardtype(person.getString("cardtype"));
			info.setCash(person.getString("cash"));
			info.setId(person.getString("id"));
			info.setIdcard(person.getString("idcard"));
			info.setPhone(person.getString("phone"));
			info.setRealname(person.getString("realname"));
			info.setVertify(person.getString("vertify"));
			
		} catch (Exception e) {
			throw e;
		}

	}

}
