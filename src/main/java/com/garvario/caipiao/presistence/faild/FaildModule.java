/*
 * Parses the reply to the failed-order query. parseData walks the reply array and passes the
 * DetailInfo array of each element whose Act is FaildOrderQuery to parseFaildOrderQuery. That
 * method turns each detail into a FaildInfo holding ordertime, lotteryid and betting.
 */
package com.garvario.caipiao.presistence.faild;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class FaildModule extends AbsModule {
	public ArrayList<FaildInfo> list1;
	
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if(act.equals("FaildOrderQuery")){
					JSONArray DetailInfo=jsonObj.getJSONArray("DetailInfo");
					parseFaildOrderQuery(DetailInfo);
				}
			}

		} catch (Exception e) {
			throw e;
		}

	}
	private void parseFaildOrderQuery(JSONArray detailInfo) throws Exception {
		try {
			// A fresh list is made for each matching element, so when several match, only the last
			// one's details remain; with no match, list1 stays null.
			list1=new ArrayList<FaildInfo>();
			for(int i=0;i<detailInfo.size();i++){
				JSONObject object=detailInfo.getJSONObject(i);
				FaildInfo faild=new FaildInfo();
				faild.setOrdertime(object.getString("ordertime"));
				faild.setLotteryid(object.getString("lotteryid"));
				faild.setBetting(object.getString("betting"));
				list1.add(faild);
			}
		} catch (Exception e) {
			throw e;
		}

	}

}
