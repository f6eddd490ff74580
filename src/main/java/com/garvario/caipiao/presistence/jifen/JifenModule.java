/*
 * Builds a list of JifenInfo from a ScoreLog reply. parseData resets list and finds each reply
 * entry whose "Act" is "ScoreLog". It gives that entry's DetailInfo array to parseJifen, which
 * appends one record per element, copying its ten string fields.
 */
package com.garvario.caipiao.presistence.jifen;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class JifenModule extends AbsModule {
	/**
	 * Empty rather than null after a parse that finds no ScoreLog entry; null only before
	 * parseData has run.
	 */
	public ArrayList<JifenInfo> list;
	
	public JifenModule(){
	}
	
	@Override
	public void parseData() throws Exception {
		try
		{
			backJson = (JSONArray) result; 
			// Reset on every parse, so calling parseData twice does not pile up old records.
			list = new ArrayList<JifenInfo>();
			for(int i=0;i<backJson.size(); i++)
			{ 
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if(act.equals("ScoreLog"))
				{	
					JSONArray j = jsonObj.getJSONArray("DetailInfo");
					parseJifen(j);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Keeps the server's element order, so rows stay in the order they were sent; records from a
	 * second matching entry follow those of the first.
	 */
	private void parseJifen(JSONArray jsonArray) throws Exception {
		try {
			for (int j = 0; j < jsonArray.size(); j++) {
				JSONObject person = jsonArray.getJSONObject(j);
				JifenInfo jifenInfo = new JifenInfo();
				jifenInfo.setCoin(person.getString("coin"));
				jifenInfo.setCtime(person.getString("ctime"));
				jifenInfo.setDesc(person.getString("desc"));
				jifenInfo.setId(person.getString("id"));
				jifenInfo.setMoney(person.getString("money"));
				jifenInfo.setOrderid(person.getString("orderid"));
				jifenInfo.setPayway(person.getString("payway"));
				jifenInfo.setType(person.getString("type"));				
				jifenInfo.setUid(person.getString("uid"));
				jifenInfo.setUser_login_name(person.getString("user_login_name"));
				list.add(jifenInfo);
			}

		} catch (Exception e) {
			throw e;
		}

	}

}
