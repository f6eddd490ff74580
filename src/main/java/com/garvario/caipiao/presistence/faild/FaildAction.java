/*
 * Builds the request for a failed-order query from five caller-supplied strings. constructRequest
 * puts them into a map under fixed keys and turns the map into JSON with constructJson. It wraps
 * that JSON in a single Parameter tagged Query and FaildOrderQuery, then stores what constructMod
 * returns in requestData.
 */
package com.garvario.caipiao.presistence.faild;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaildAction extends AbsAction {
	String uid;
	String logintoken;
	String pid;
	String groupid;
	String signcode;
	public FaildAction(String uid,String logintoken,String pid,String groupid,String signcode){
		this.uid=uid;
		this.logintoken=logintoken;
		this.pid=pid;
		this.groupid=groupid;
		this.signcode=signcode;
	}
	@Override
	public void constructRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		params.put("groupid", groupid);
		params.put("uid", uid);
		params.put("logintoken", logintoken);
		params.put("signcode", signcode);
		String requestsJson = constructJson(params);
		Parameter parameter = new Parameter("Query", "FaildOrderQuery",requestsJson);
		List<Parameter> parameterlList = new ArrayList<Parameter>();
		parameterlList.add(parameter);
		requestData = constructMod(parameterlList);
	}

}
