/*
 * Parses the reply to a GetRechargeList request into PhoneDetailInfo records, walking the JSON the
 * same way FlowDetailModule does. Each top-level element whose Act is GetRechargeList has its
 * DetailInfo array passed to parseCost, which appends one record per entry to list. Each record
 * gets every key that FlowDetailModule reads except flow and region.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.phonedetail.PhoneDetailInfo;

import java.util.ArrayList;

public class PhoneDetailModule extends AbsModule {
	public ArrayList<PhoneDetailInfo> list ;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			// A new list on each call keeps a repeated parse from adding duplicates.
			list=new ArrayList<PhoneDetailInfo>();
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("GetRechargeList")) {
					// A missing DetailInfo array gives null, so size() in parseCost throws, and
					// the exception reaches the caller unchanged.
					parseCost(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void parseCost(JSONArray jsonArray) throws Exception {
		try {
			for(int i=0; i<jsonArray.size();i++){
				JSONObject obj = jsonArray.getJSONObject(i);
				PhoneDetailInfo costinfo = new PhoneDetailInfo();
				costinfo.setId(obj.getString("id"));
				costinfo.setUid(obj.getString("uid"));
				costinfo.setCtime(obj.getString("ctime"));
				costinfo.setPtime(obj.getString("ptime"));
				costinfo.setMobileno(obj.getString("mobileno"));
				costinfo.setResponseid(obj.getString("responseid"));
				costinfo.setProid(obj.getString("proid"));
				costinfo.setAmount(obj.getString("amount"));
				costinfo.setOrderid(obj.getString("orderid"));
				costinfo.setSuccess_time(obj.getString("success_time"));
				costinfo.setIspay(obj.getString("ispay"));
				costinfo.setIssurepay(obj.getString("issurepay"));
				costinfo.setDevicetype(obj.getString("devicetype"));
				costinfo.setTradestatus(obj.getString("tradestatus"));
				costinfo.setState(obj.getString("state"));
				
				list.add(costinfo);
			}
		} catch (Exception e) {
			throw e;
		}

	}

}
