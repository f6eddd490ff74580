/*
 * Builds a one-parameter request for a paged account history query. The user id, login token,
 * type, page index and page size go into a map, which is serialized to JSON and sent as
 * GetAccountList under User.
 */
package com.garvario.caipiao.presistence.historyaccount;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryAcountAction extends AbsAction {
	String id ; 
	String logintoken ;
	String type ; 
	String pageindex;
	String pagesize ; 
	
	public HistoryAcountAction(String id, String logintoken, String type,
			String pageindex, String pagesize) {
		this.id = id;
		this.logintoken = logintoken;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>() ;
		// The id field is sent under the key uid. Page values are passed through as strings
		// unchanged, and no range check happens here.
		map.put("uid", id);
		map.put("logintoken", logintoken);
		map.put("type", type);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);
		String jsonPerson = constructJson(map);
		Parameter parameter = new Parameter("User","GetAccountList", jsonPerson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
