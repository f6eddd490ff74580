/*
 * Parses a JSON array reply into two lists of product entries for the entry whose Act is
 * GetProList. Rows from its "pro" array go into list and rows from its "inland" array go into
 * list1. When either array is empty, its list is replaced by a single placeholder entry, so a
 * reply with a matching entry always yields at least one row per list.
 */
package com.garvario.caipiao.presistence.flowrechanrgeorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class FlowreChanrgeorderModule extends AbsModule{

	public ArrayList<FlowreChanrgeorderInfo> list ; 
	public ArrayList<FlowreChanrgeorderInfo> list1 ; 
	public JSONArray proArray ; 
	public JSONArray inlandArray ; 
	@Override
	public void parseData() throws Exception {
		try{
			backJson= (JSONArray)result;
			// Both lists are recreated on every parse, so a reused module keeps no rows from an
			// earlier reply; if no entry matches, both stay empty.
			list = new ArrayList<FlowreChanrgeorderInfo>() ;
			list1 = new ArrayList<FlowreChanrgeorderInfo>() ;
			for(int i=0;i<backJson.size();i++)
			{
				jsonObj =(JSONObject)backJson.get(i) ; 
				// Entries with any other Act are skipped. A missing Act key makes getString return
				// null, and the equals call then throws; that exception is rethrown.
				if(jsonObj.getString("Act").equals("GetProList"))
					parseFlowre(jsonObj.getJSONObject("DetailInfo"));
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void parseFlowre(JSONObject detailInfo) throws Exception{
		try{
			FlowreChanrgeorderInfo flowreinfo = null ;
			// A missing "pro" key gives a null array, and the size call then throws.
			proArray  = detailInfo.getJSONArray("pro") ; 
			for(int j=0;j<proArray.size();j++)
			{
				flowreinfo = new FlowreChanrgeorderInfo() ;
				jsonObj = (JSONObject)proArray.get(j);
				flowreinfo.setId(jsonObj.getString("id"));
				flowreinfo.setFlow(jsonObj.getString("flow"));
				flowreinfo.setValue(jsonObj.getString("value"));
				flowreinfo.setSign(jsonObj.getString("sign"));
				list.add(flowreinfo) ;
			}
			// The swap happens after the loop, so it replaces only a list that received nothing
			// from this array.
			if(proArray.size()==0)
			{
				list = parseList() ; 
			}
			inlandArray  = detailInfo.getJSONArray("inland") ; 
			for(int j=0;j<inlandArray.size();j++)
			{
				flowreinfo = new FlowreChanrgeorderInfo() ;
				jsonObj = (JSONObject)inlandArray.get(j);
				flowreinfo.setId(jsonObj.getString("id"));
				flowreinfo.setFlow(jsonObj.getString("flow"));
				flowreinfo.setValue(jsonObj.getString("value"));
				flowreinfo.setSign(jsonObj.getString("sign"));
				list1.add(flowreinfo) ;
			}
			if(inlandArray.size()==0)
			{
				list1 = parseList() ; 
			}
		} catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Builds the placeholder list: one entry whose id, value and sign are "0" and whose flow holds
	 * a "no product" label.
	 */
	private ArrayList<FlowreChanrgeorderInfo> parseList(){
		ArrayList<FlowreChanrgeorderInfo> mlist = new ArrayList<FlowreChanrgeorderInfo>() ;
		FlowreChanrgeorderInfo flowreinfo = new FlowreChanrgeorderInfo() ;
		flowreinfo.setId("0");
		flowreinfo.setFlow("暂无产品");
		flowreinfo.setValue("0");
		flowreinfo.setSign("0");
		mlist.add(flowreinfo) ;
		return mlist ; 
	}
}
