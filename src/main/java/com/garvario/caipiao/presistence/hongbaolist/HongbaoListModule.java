/*
 * Turns a server reply into a list of HongbaoListInfo records. parseData treats the reply as a
 * JSON array and picks each entry whose "Act" is "GetPacketList". It hands that entry's
 * "DetailInfo" array to parsePacketList, which appends one record per element to list. Exceptions
 * are passed on to the caller.
 */
package com.garvario.caipiao.presistence.hongbaolist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class HongbaoListModule extends AbsModule {
	/**
	 * Null until parseData runs, then a fresh list on every call; it stays empty when no entry
	 * matches.
	 */
	public ArrayList<HongbaoListInfo> list;
	
	public HongbaoListModule(){
	}
	
	@Override
	public void parseData() throws Exception {
		try
		{
			backJson = (JSONArray) result; 
			// Created before the loop so all matching entries add to one list; for example, two
			// GetPacketList entries holding 3 and 2 elements give 5 records.
			list = new ArrayList<HongbaoListInfo>();
			for(int i=0;i<backJson.size(); i++)
			{ 
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if(act.equals("GetPacketList"))
				{	
					JSONArray j = jsonObj.getJSONArray("DetailInfo");
					parsePacketList(j);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Copies the same-named string fields of each element into a new HongbaoListInfo, in array
	 * order; it needs list already set by parseData.
	 */
	private void parsePacketList(JSONArray jsonArray) throws Exception {
		try {
			for (int j = 0; j < jsonArray.size(); j++) {
				JSONObject person = jsonArray.getJSONObject(j);
				HongbaoListInfo packetInfo = new HongbaoListInfo();
				packetInfo.setType(person.getString("type"));
				packetInfo.setName(person.getString("name"));
				packetInfo.setScore(person.getString("score"));
				packetInfo.setMoney(person.getString("money"));
				packetInfo.setDetail(person.getString("detail"));
				packetInfo.setIcon(person.getString("icon"));
				packetInfo.setCtime(person.getString("ctime"));
				packetInfo.setCuser(person.getString("cuser"));
				packetInfo.setChktime(person.getString("chktime"));
				packetInfo.setChkuser(person.getString("chkuser"));
				packetInfo.setStatus(person.getString("status"));
				packetInfo.setStarttime(person.getString("starttime"));
				packetInfo.setEndtime(person.getString("endtime"));
				packetInfo.setRecommend(person.getString("recommend"));
				packetInfo.setFacevalue(person.getString("facevalue"));
				packetInfo.setValidity(person.getString("validity"));				
				packetInfo.setId(person.getString("id"));
				list.add(packetInfo);
			}

		} catch (Exception e) {
			throw e;
		}

	}

}
