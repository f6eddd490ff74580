/*
 * Builds the GetPacketList request: constructRequest serialises a map with constructJson, wraps it
 * in one Parameter and stores what constructMod returns in requestData.
 */
package com.garvario.caipiao.presistence.hongbaolist;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HongbaoListAction extends AbsAction {
	String uid;
	String token;
	String index;
	String size;
	
	public HongbaoListAction(String uid,String token,String index,String size){
		this.uid=uid;
		this.token=token;
		this.index=index;
		this.size=size;
	}
	
	@Override
	public void constructRequest(){
		HashMap<String,String > map = new HashMap<String,String >();
		String data="";
		data=constructJson(map);
		
		// The second argument is the "Act" name that HongbaoListModule.parseData matches, so the
		// reply entry is found by this same string.
		Parameter p=new Parameter("Query","GetPacketList",data);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData=constructMod(params);
	}
}
