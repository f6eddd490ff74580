/*
 * Parses the JSON array response into a WeiboShop. parseData scans every entry and passes the
 * "Content" object of each one whose "Act" is "WeiboPage" to parseWeiBo, which reads Result and
 * its DetailInfo. BlogHomeFragment reads the weiboShop field after a successful load.
 */
package com.garvario.guangguang.fragment.blog;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.WeiBoDetail;
import com.garvario.guangguang.shareclass.WeiboShop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaBlogModule extends AbsModule
{
	/**
	 * Stays null if no entry matches, and if several entries match, the last one wins.
	 */
	WeiboShop weiboShop;
	@Override
	public void parseData() throws Exception
	{
		backJson = (JSONArray) result;
		try
		{
			for (int i = 0; i < backJson.length(); i++)
			{
				// Throws ClassCastException if an entry is not a JSON object, which ends the whole
				// parse.
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("WeiboPage"))
				{					
					weiboShop = parseWeiBo(jsonObj.getJSONObject("Content"));
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Any missing key throws JSONException, which is rethrown so that no partly filled WeiboShop
	 * is returned.
	 */
	private WeiboShop parseWeiBo(JSONObject weibo) throws Exception
	{
		WeiBoDetail weiboDetail = new WeiBoDetail();
		WeiboShop weiboShop = new WeiboShop();

		try
		{
			JSONObject result = (JSONObject) weibo.get("Result");
			JSONObject detail = result.getJSONObject("DetailInfo");
			
			weiboDetail.setAccessToken(detail.getString("AccessToken"));
			weiboDetail.setShopWeibo(detail.getString("ShopWeibo"));
			
			weiboShop.setErrorCode(result.getString("ErrorCode"));
			weiboShop.setMessage(result.getString("Message"));
			weiboShop.setType(result.getString("Type"));
			weiboShop.setStatus(result.getString("Status"));
			
			weiboShop.setDetailInfo(weiboDetail);
			return weiboShop;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
}
