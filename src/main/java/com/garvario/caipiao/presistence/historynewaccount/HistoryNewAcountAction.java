/*
 * Builds a one-parameter request for the newer paged account history query, sent as
 * GetAccountList_New under User. It sends the same fields as the older query plus a device type
 * and a sign code, all serialized from one map into a JSON string.
 */
package com.garvario.caipiao.presistence.historynewaccount;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryNewAcountAction extends AbsAction {
	String id ; 
	String logintoken ;
	String type ; 
	String pageindex;
	String pagesize ; 
	String devicetype;
	String signcode;
	
	public HistoryNewAcountAction(String id, String logintoken, String type,
			String pageindex, String pagesize,String devicetype,String signcode) {
		this.id = id;
		this.logintoken = logintoken;
		this.type = type;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
		this.devicetype = devicetype;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {
		HashMap<String,String> map = new HashMap<String,String>() ;
		// The id field is sent under the key uid. All values are passed as given, with no checks
		// on the page numbers or on the sign code.
		map.put("uid", id);
		map.put("logintoken", logintoken);
		map.put("type", type);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);
		// Device type and sign code are the only keys this request adds beyond the older
		// GetAccountList request.
		map.put("devicetype", devicetype);
		map.put("signcode", signcode);
		String jsonPerson = constructJson(map);
		Parameter parameter = new Parameter("User","GetAccountList_New", jsonPerson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
