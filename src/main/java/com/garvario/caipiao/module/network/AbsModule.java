/*
 * Base for response parsers. Both tasks call setMyObject with the raw result and then parseData,
 * and they turn any exception it throws into an error module.
 */
package com.garvario.caipiao.module.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public abstract class AbsModule {

	protected JSONArray backJson;

	protected JSONObject jsonObj;
	
	protected Object result;

	/**
	 * 给Object赋值
	 * @param result 
	 */
	public void setMyObject(Object result){
		this.result=result;
	}
	
	/**
	 * 实现数据解析的方法
	 * @throws Exception
	 */
	public abstract void parseData() throws Exception;

}
