/*
 * Reads the reply to a PayPacket request. parseData scans the reply array for entries whose "Act"
 * is "PayPacket" and copies "tn", "paydata" and "url" from each DetailInfo object into the public
 * fields.
 */
package com.garvario.caipiao.presistence.hongbaopay;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class HongbaopayModule extends AbsModule {
	/**
	 * All three stay null until a matching entry is parsed; when several entries match, the last
	 * one wins.
	 */
	public String url;
	public String tn;
	public String paydata;
	
	public HongbaopayModule(){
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
				if(act.equals("PayPacket"))
				{	
					JSONObject j = jsonObj.getJSONObject("DetailInfo");
					parseRecharge(j);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	private void parseRecharge(JSONObject person) throws Exception {
		try {

			tn=person.getString("tn");
			paydata=person.getString("paydata");
			url=person.getString("url");

		} catch (Exception e) {
			throw e;
		}

	}

}
