/*
 * Turns a JSON array reply into a list of account history records, taken from the DetailInfo array
 * of each entry whose Act is GetAccountList. Each record copies the creation time, id, money,
 * order id, type, user id and detail as strings, and the orderid key feeds the Oid field.
 */
package com.garvario.caipiao.presistence.historyaccount;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountQueryModule extends AbsModule{

	public List<HistoryAccountQueryInfo> list ; 	
	@Override
	public void parseData() throws Exception {
		try{
			backJson = (JSONArray) result;
			for(int i=0;i<backJson.size();i++)
			{
				jsonObj = (JSONObject)backJson.get(i);
				// Other Act values are ignored, so list stays null when no entry matches.
				if(jsonObj.getString("Act").equals("GetAccountList"))
					parseHistoryQuery(jsonObj.getJSONArray("DetailInfo"));
			}
		} catch (Exception e) {
			throw e;
		}
	}
	private void parseHistoryQuery(JSONArray person) throws Exception {
		try{
			JSONObject obj = null;
			HistoryAccountQueryInfo history = null;
			// The list is recreated for each matching entry, so if two entries match, only the
			// records of the last one remain.
			list = new ArrayList<HistoryAccountQueryInfo>() ; 
			for (int i = 0; i < person.size(); ++i) {
				obj = person.getJSONObject(i);
				history = new HistoryAccountQueryInfo();
				history.setCtime(obj.getString("ctime"));
				history.setId(obj.getString("id"));
				history.setMoney(obj.getString("money"));
				history.setOid(obj.getString("orderid"));
				history.setType(obj.getString("type"));
				history.setUid(obj.getString("uid"));
				history.setDetail(obj.getString("detail"));
				list.add(history);
			}
		} catch (Exception e) {
			throw e;
		}
	}
}
