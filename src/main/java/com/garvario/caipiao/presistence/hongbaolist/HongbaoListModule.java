package com.garvario.caipiao.presistence.hongbaolist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class HongbaoListModule extends AbsModule {
	public ArrayList<HongbaoListInfo> list;
	
	public HongbaoListModule(){
	}
	
	@Override
	public void parseData() throws Exception {
		try
		{
			// Expects the reply to be a JSON array of action objects. Any other shape throws
			// ClassCastException, which goes up to the caller.
			backJson = (JSONArray) result; 
			// The list is recreated on each parse, so a reply without GetPacketList leaves an
			// empty list, not null.
			list = new ArrayList<HongbaoListInfo>();
			for(int i=0;i<backJson.size(); i++)
			{ 
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				// Each entry must carry an Act key, because a missing one throws
				// NullPointerException here.
				if(act.equals("GetPacketList"))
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
	 * Appends one HongbaoListInfo per element in server order, and keys that are absent leave
	 * those fields null.
	 */
	private void parseJifen(JSONArray jsonArray) throws Exception {
		try {
			for (int j = 0; j < jsonArray.size(); j++) {
				JSONObject person = jsonArray.getJSONObject(j);
				HongbaoListInfo jifenInfo = new HongbaoListInfo();
				jifenInfo.setType(person.getString("type"));
				jifenInfo.setName(person.getString("name"));
				jifenInfo.setScore(person.getString("score"));
				jifenInfo.setMoney(person.getString("money"));
				jifenInfo.setDetail(person.getString("detail"));
				jifenInfo.setIcon(person.getString("icon"));
				jifenInfo.setCtime(person.getString("ctime"));
				jifenInfo.setCuser(person.getString("cuser"));
				jifenInfo.setChktime(person.getString("chktime"));
				jifenInfo.setChkuser(person.getString("chkuser"));
				jifenInfo.setStatus(person.getString("status"));
				jifenInfo.setStarttime(person.getString("starttime"));
				jifenInfo.setEndtime(person.getString("endtime"));
				jifenInfo.setRecommend(person.getString("recommend"));
				jifenInfo.setFacevalue(person.getString("facevalue"));
				jifenInfo.setValidity(person.getString("validity"));				
				jifenInfo.setId(person.getString("id"));
				list.add(jifenInfo);
			}

		} catch (Exception e) {
			throw e;
		}

	}

}
