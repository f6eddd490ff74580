/*
 * Builds one batched request for the purchase-history screen. Three JSON parameter sets, each
 * tagged with the User module and an act name, are packed in a fixed order: AutoLogin,
 * HistoryQuery, then GetRedPacketUseList. The constructor only stores the six strings.
 * constructRequest must run afterwards, passing the list to constructMod and keeping the result in
 * the inherited requestData.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 购彩记录查询Action
 * */
public class HistoryQueryAction extends AbsAction {
	String name;
	String pwd;
	String id,logintoken,type,pageindex,pagesize,signcode;
	/**
	 * All arguments are kept as strings and passed through unchanged, so paging values such as
	 * pageindex "1" and pagesize "10" arrive exactly as given.
	 */
	public HistoryQueryAction(String id, String logintoken, String type, String pageindex, String pagesize, String signcode) {
		super();
		this.id = id;
		this.logintoken = logintoken;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		this.signcode = signcode;
	}
	
	public void constructRequest() {
		HashMap<String, String> maplogin = new HashMap<String, String>();
		maplogin.put("id", id);
		maplogin.put("logintoken", logintoken);
		maplogin.put("signcode", signcode);
		String jsonlogin = constructJson(maplogin);
		Parameter parameterlogin = new Parameter("User", "AutoLogin", jsonlogin);
		
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id",id);
		map.put("logintoken", logintoken);
		map.put("type", type);
		map.put("pageindex",pageindex);
		map.put("pagesize", pagesize);
		map.put("signcode", signcode);
		
		
		
		String json = constructJson(map);
		Parameter parameter = new Parameter("User", "HistoryQuery", json);
		
		// The red-packet call keys the user id as "uid", while the other two maps use "id".
		HashMap<String, String> mapred = new HashMap<String, String>();
		mapred.put("uid", id);
		mapred.put("logintoken", logintoken);
		mapred.put("signcode", signcode);
		String jsonred = constructJson(mapred);
		Parameter parameterRed = new Parameter("User", "GetRedPacketUseList", jsonred);
		
		
		// List order sets the order of the acts in requestData; HistoryQueryModule routes the
		// reply entries by their Act name, not by their position.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterlogin);
		list.add(parameter);
		list.add(parameterRed);
		requestData = constructMod(list);
	}


}
