/*
 * Walks a response array and passes the Content object of each entry whose Act equals
 * "LotteryRequest", ignoring case, to ParseLottery; a missing Act throws a NullPointerException.
 */
package com.garvario.caipiao.presistence.lottery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

public class LotteryModule extends AbsModule{
	@Override
	public void parseData() throws Exception {
		try{
			backJson=(JSONArray) result;
			for(int i=0;i<backJson.size();i++){
				jsonObj=(JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equalsIgnoreCase("LotteryRequest")){
					ParseLottery(jsonObj.getJSONObject("Content"));
				}
			}
		}catch(Exception e){
			throw e;
		}
	}
	private Object ParseLottery(JSONObject jsonObject) {
		return null;
	}

}
