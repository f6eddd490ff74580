/*
 * Builds the same batched request as HistoryQueryAction, but without the red-packet act and
 * without a signcode. constructRequest, called after construction, packs an AutoLogin parameter
 * set followed by a HistoryQuery set, both under the User module, into the inherited requestData.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 购彩记录查询Action
 * */
public class HistoryQueryAction2 extends AbsAction {
	String name;
	String pwd;
	String id,logintoken,type,pageindex,pagesize;
	public HistoryQueryAction2(String id, String logintoken, String type, String pageindex, String pagesize) {
		super();
		this.id = id;
		this.logintoken = logintoken;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	public void constructRequest() {
		HashMap<String, String> maplogin = new HashMap<String, String>();
		maplogin.put("id", id);
		maplogin.put("logintoken", logintoken);
		String jsonlogin = constructJson(maplogin);
		Parameter parameterlogin = new Parameter("User", "AutoLogin", jsonlogin);
		
		
		// The history map repeats id and logintoken next to the paging fields, so each act carries
		// its own credentials.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id",id);
		map.put("logintoken", logintoken);
		map.put("type", type);
		map.put("pageindex",pageindex);
		map.put("pagesize", pagesize);
		String json = constructJson(map);
		Parameter parameter = new Parameter("User", "HistoryQuery", json);
		
		
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterlogin);
		list.add(parameter);
		requestData = constructMod(list);
	}


}
