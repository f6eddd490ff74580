/*
 * Decides whether an order deletion succeeded: each response element's Code is compared with
 * "0000". Every element overwrites isSuccess, so only the last element decides the result.
 */
package com.garvario.caipiao.presistence.quert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

/**
 * desc:订单删除下行
 */
public class OrderDelModule extends AbsModule {
	
	public boolean isSuccess = false;//订单删除是否成功
	@Override
	public void parseData() throws Exception {
		try{
			backJson = (JSONArray) result;
			for(int i=0;i<backJson.size();i++){
				jsonObj = (JSONObject) backJson.get(i);
				if(jsonObj.getString("Code").equals("0000")){
					isSuccess = true;
				}else{
					isSuccess = false;
				}
			}
		}catch(Exception e){
			isSuccess = false;
			throw e;
		}
		
	}

}
