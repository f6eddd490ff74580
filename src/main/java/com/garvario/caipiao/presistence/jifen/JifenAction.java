/*
 * Builds the paged ScoreLog request. uid, login token, page index and page size go into the JSON
 * map as "uid", "logintoken", "pageindex" and "pagesize", and the result is wrapped in one "User"
 * Parameter for constructMod.
 */
package com.garvario.caipiao.presistence.jifen;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JifenAction extends AbsAction {
	String uid;
	String token;
	/**
	 * Index and size are passed through as the strings given; no conversion or range check happens
	 * here.
	 */
	String index;
	String size;
	
	public JifenAction(String uid,String token,String index,String size){
		this.uid=uid;
		this.token=token;
		this.index=index;
		this.size=size;
	}
	
	@Override
	public void constructRequest(){
		HashMap<String,String > map = new HashMap<String,String >();
		map.put("uid", uid);
		map.put("logintoken",token);
		map.put("pageindex", index);
		map.put("pagesize", size);
		String data="";
		data=constructJson(map);
		
		Parameter p=new Parameter("User","ScoreLog",data);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData=constructMod(params);
	}
}
