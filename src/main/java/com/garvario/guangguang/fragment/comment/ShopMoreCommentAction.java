/*
 * Builds the request for one page of a shop's comment list. It is a single
 * commentInterface/getCommentListByShop parameter whose JSON carries the shop ID, the page index,
 * the refresh time, DeviceID "2" and a fixed page size of 10. constructMod then turns that
 * one-item list into requestData.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopMoreCommentAction extends AbsAction {

	String shopID;
	String commentRefreshTime;	
	String pageIndex;
	
	public ShopMoreCommentAction(String shopID,String commentRefreshTime,String pagIndex){
		this.shopID=shopID;
		this.commentRefreshTime=commentRefreshTime;
		this.pageIndex = pagIndex;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String,String> commentmap=new HashMap<String, String>();
		commentmap.put("DeviceID", "2");
		commentmap.put("ShopID", shopID);//门店id
		commentmap.put("PageIndex", pageIndex);//分页页码
		commentmap.put("PageSize","10");//每页条数
		commentmap.put("RefreshTime", commentRefreshTime);//时间
		String commentJson=constructJson(commentmap);
		Parameter commentParameter=new Parameter("commentInterface","getCommentListByShop",commentJson);
		
		List<Parameter> list=new ArrayList<Parameter>();
		list.add(commentParameter);
		requestData=constructMod(list);
	}

}
