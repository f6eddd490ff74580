/*
 * Builds a paged "MobileRecharge"/"GetRechargeList" request from the uid, logintoken, pageindex,
 * pagesize and signcode strings. constructJson makes the JSON, and constructMod turns the
 * one-Parameter list into requestData.
 */
package com.garvario.caipiao.presistence.phonedetail;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneDetailAction extends AbsAction {

	
	String uid;
	String logintoken;
	/**
	 * pageindex and pagesize are plain strings passed through unchecked, and this code sets no
	 * range or format for them.
	 */
	String pageindex;
	String pagesize;
	String signcode;
	public PhoneDetailAction(String uid,String logintoken,String pageindex,String pagesize,String signcode){
		this.uid=uid;
		this.logintoken=logintoken;
		this.pageindex=pageindex;
		this.pagesize=pagesize;
		this.signcode=signcode;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> requestParam=new HashMap<String, String>();
		requestParam.put("uid", uid);
		requestParam.put("logintoken", logintoken);
		requestParam.put("pageindex", pageindex);
		requestParam.put("pagesize",pagesize );
		requestParam.put("signcode", signcode);
		String json=constructJson(requestParam);
		Parameter param=new Parameter("MobileRecharge", "GetRechargeList", json);
		List<Parameter> params=new ArrayList<Parameter>();
		params.add(param);
		this.requestData=constructMod(params);
	}

}
