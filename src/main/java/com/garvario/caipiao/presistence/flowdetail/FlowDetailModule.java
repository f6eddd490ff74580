/*
 * Turns the server's reply to a GetRechargeList request into a list of FlowDetailInfo records.
 * parseData walks the top-level JSON array and passes the DetailInfo array of each element whose
 * Act is GetRechargeList to parseCost. parseCost appends one filled record per entry to the shared
 * list field.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class FlowDetailModule extends AbsModule {
	/**
	 * Public so callers can read the results directly; it stays null until parseData has run.
	 */
	public ArrayList<FlowDetailInfo> list ;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			// The list is rebuilt on every call, so parsing twice does not double the records;
			// several matching elements would all append to this one list.
			list=new ArrayList<FlowDetailInfo>();
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// An element with no Act key gives null here and throws a NullPointerException,
				// which the catch below passes on unchanged.
				if (jsonObj.getString("Act").equals("GetRechargeList")) {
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
				FlowDetailInfo flowinfo = new FlowDetailInfo();
				flowinfo.setId(obj.getString("id"));
				flowinfo.setUid(obj.getString("uid"));
				flowinfo.setCtime(obj.getString("ctime"));
				flowinfo.setPtime(obj.getString("ptime"));
				flowinfo.setMobileno(obj.getString("mobileno"));
				flowinfo.setResponseid(obj.getString("responseid"));
				flowinfo.setProid(obj.getString("proid"));
				flowinfo.setAmount(obj.getString("amount"));
				flowinfo.setFlow(obj.getString("flow"));
				flowinfo.setRegion(obj.getString("region"));
				flowinfo.setOrderid(obj.getString("orderid"));
				flowinfo.setSuccess_time(obj.getString("success_time"));
				flowinfo.setIspay(obj.getString("ispay"));
				flowinfo.setIssurepay(obj.getString("issurepay"));
				flowinfo.setDevicetype(obj.getString("devicetype"));
				flowinfo.setTradestatus(obj.getString("tradestatus"));
				flowinfo.setState(obj.getString("state"));
				
				list.add(flowinfo);
			}
		} catch (Exception e) {
			throw e;
		}

	}

}
