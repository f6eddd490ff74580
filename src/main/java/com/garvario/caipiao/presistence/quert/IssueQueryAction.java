/*
 * Builds an issue-number query: the constructor stores the lottery id, and constructRequest makes
 * it the only key of a JSON body, wrapped in one "Query"/"IssueQuery" parameter and stored in
 * requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:期号查询上行
 */
public class IssueQueryAction extends AbsAction {

	String lotteryid;
	
	public IssueQueryAction(String paramlotteryid){
		this.lotteryid = paramlotteryid;
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("lotteryid", lotteryid);
		String callcontent = constructJson(map);
		Parameter cmd =new Parameter("Query","IssueQuery",callcontent);
		
		List<Parameter> parsms=new ArrayList<Parameter>();
		parsms.add(cmd);
		requestData=constructMod(parsms);
		
	}

}
