/*
 * Builds the request for a paged query of past draw details. The constructor stores the lottery
 * id, page index and page size, and constructRequest puts them into a JSON body wrapped in one
 * "Query"/"BeforeOrderAwardQuery" parameter assigned to requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:往期开奖详情查询
 */
public class BeforeOrderAwardQueryAction extends AbsAction {

	String lotteryid;
	String pageindex;
	String pagesize;
	
	public BeforeOrderAwardQueryAction(String paramlotteryid,String parampageindex,String parampagesize){
		this.lotteryid = paramlotteryid;
		this.pageindex = parampageindex;
		this.pagesize = parampagesize;
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> map = new HashMap<String, String>();
		// The lotteryid key comes from BeforeOrderAwardQueryItemInfo.LOTTERYID, so the request and
		// the response parser share one key name.
		map.put(BeforeOrderAwardQueryItemInfo.LOTTERYID, lotteryid);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);
		String callcontent = constructJson(map);
		Parameter cmd =new Parameter("Query","BeforeOrderAwardQuery",callcontent);
		
		List<Parameter> parsms=new ArrayList<Parameter>();
		parsms.add(cmd);
		requestData=constructMod(parsms);
		
	}

}
