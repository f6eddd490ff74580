/*
 * Builds the winning-numbers query, which sends no parameters: constructRequest serialises an
 * empty map and wraps it in one "Query"/"OpenAwardNumQuery" parameter stored in requestData.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:开奖号码上行
 */
public class OpenAwardNumQueryAction extends AbsAction {

	@Override
	public void constructRequest() {
		
		HashMap<String,String> map = new HashMap<String, String>();
		String callcontent = constructJson(map);
		
		Parameter cmd =new Parameter("Query","OpenAwardNumQuery",callcontent);
		List<Parameter> parsms=new ArrayList<Parameter>();
		parsms.add(cmd);
		requestData=constructMod(parsms);
		
	}

}
