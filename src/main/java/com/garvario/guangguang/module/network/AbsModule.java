/*
 * Base for response parsers: a task passes the reply through setMyObject, then calls parseData,
 * which subclasses implement.
 */
package com.garvario.guangguang.module.network;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json需要改类
 * 
 * 
 */
public abstract class AbsModule {
	protected JSONObject jsonObj;
	protected JSONArray backJson ;
	protected Object result ;
	public void setMyObject(Object backResult) {
		this.result = backResult;
	}

	public abstract void parseData() throws Exception;
}
