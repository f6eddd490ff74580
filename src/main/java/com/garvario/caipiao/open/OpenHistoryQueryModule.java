/*
 * Parses the reply to the past-draws query. parseData expects the raw result to be a JSONArray and
 * picks each object whose "Act" is "BeforeOrderAwardQuery". It turns that object's "DetailInfo"
 * array into an OpenAwardNumQueryInfo holding one item per entry, and the activity then reads the
 * public info field.
 */
package com.garvario.caipiao.open;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryInfo;
import com.garvario.caipiao.presistence.quert.OpenAwardNumQueryItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询上期开奖号码与奖期解析
 */
public class OpenHistoryQueryModule extends AbsModule
{
	/**
	 * Stays null unless a matching entry has a non-empty DetailInfo, and if several entries match,
	 * the last non-empty one wins.
	 */
	public OpenAwardNumQueryInfo info;
    public boolean isSuccess=false;
	@Override
	public void parseData() throws Exception
	{
		try
		{
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++)
			{
				jsonObj = (JSONObject)backJson.get(i);
				if(jsonObj.getString("Act").equals("BeforeOrderAwardQuery")){
					
					parseOpenAwardNumQuery(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		} catch (Exception e)
		{
			throw e;
		}
	}

	private void parseOpenAwardNumQuery(JSONArray DetailInfo) throws Exception
	{
		try
		{
			// A null or empty DetailInfo leaves info untouched, which is why the activity checks
			// it for null.
			if(DetailInfo!=null&&DetailInfo.size()>0){
				info=new OpenAwardNumQueryInfo();
				 List<OpenAwardNumQueryItemInfo>list=new ArrayList<OpenAwardNumQueryItemInfo>();
				for (int i = 0; i < DetailInfo.size(); i++) {
					JSONObject object=DetailInfo.getJSONObject(i);
					OpenAwardNumQueryItemInfo items=new OpenAwardNumQueryItemInfo();
					// Ten string fields are copied by their key constants, and with fastjson a
					// missing key gives null for that field.
					items.setDesc(object.getString(OpenAwardNumQueryItemInfo.DESC));
					items.setFirstprize(object.getString(OpenAwardNumQueryItemInfo.FIRSTPRIZE));
					items.setIcon(object.getString(OpenAwardNumQueryItemInfo.ICON));
					items.setIssueid(object.getString(OpenAwardNumQueryItemInfo.ISSUEID));
					items.setLotteryid(object.getString(OpenAwardNumQueryItemInfo.LOTTERYID));
					items.setOpenawardtime(object.getString(OpenAwardNumQueryItemInfo.OPENAWARDTIME));
					items.setOpennum(object.getString(OpenAwardNumQueryItemInfo.OPENNUM));
					items.setPool(object.getString(OpenAwardNumQueryItemInfo.POOL));
					items.setThreeprize(object.getString(OpenAwardNumQueryItemInfo.THREEPRIZE));
					items.setTwoprize(object.getString(OpenAwardNumQueryItemInfo.TWOPRIZE));
					list.add(items);
				}
				info.setList(list);
			}
		} 
		catch (Exception e)
		{
			throw e;
		}
	}

}
