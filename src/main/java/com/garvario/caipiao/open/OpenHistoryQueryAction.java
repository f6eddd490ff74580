/*
 * Builds the request body for one page of past draws. The page index, page size and lottery id are
 * packed into JSON and wrapped in a single Query/BeforeOrderAwardQuery parameter.
 */
package com.garvario.caipiao.open;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询上期开奖号码与奖期
 */
public class OpenHistoryQueryAction extends AbsAction
{
	private String index,size,simplename;
	public OpenHistoryQueryAction(String index,String size,String simplename)
	{
		this.index=index;
		this.size=size;
		this.simplename=simplename;
	}
	@Override
	public void constructRequest()
	{
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("pageindex", index);
		map.put("pagesize", size);
		map.put("lotteryid", simplename);
		String parameter=constructJson(map);
		// This action name must match the "Act" value that OpenHistoryQueryModule looks for when
		// parsing the reply.
		Parameter parameterType=new Parameter("Query","BeforeOrderAwardQuery",parameter);
		List<Parameter> paramList=new ArrayList<Parameter>();
		paramList.add(parameterType);
		requestData=constructMod(paramList);
	}
}
