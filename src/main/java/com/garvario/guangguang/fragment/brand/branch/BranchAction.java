/*
 * Builds one batched request for a single shop, sent to IConstants.addressV2: three JSON parameter
 * sets (shop detail, the shop's information list and its comment list) are each wrapped in a
 * Parameter that names an interface and method, then merged by constructMod into requestData. The
 * shop ID given to the constructor is the only per-instance input; every other value is fixed
 * here.
 */
package com.garvario.guangguang.fragment.brand.branch;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BranchAction extends AbsAction{

	/**
	 * Passed unchanged into all three request maps.
	 */
	String shopID;
	
	public BranchAction(String shopID) {
		this.url = IConstants.addressV2;
		this.shopID = shopID;
	}
	
	@Override
	public void constructRequest() {
		//商家详情
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("ShopID", shopID);
		String shopDetailJson = constructJson(map);
		Parameter parameter = new Parameter("shopInterface", "getShopDetail", shopDetailJson);
		//商家最新资讯
		HashMap<String, String> newInfomap = new HashMap<String, String>();
		newInfomap.put("DeviceID", "2");
		newInfomap.put("ShopID", shopID);
		newInfomap.put("InfoType", "1|2");
		newInfomap.put("PageIndex", "1");
		// The info and comment requests both ask for page 1 with 10 items, and each takes its
		// RefreshTime from its own IConstants.getCommentTime() call.
		newInfomap.put("PageSize", "10");
		newInfomap.put("RefreshTime", IConstants.getCommentTime());
		String newInfoJson = constructJson(newInfomap);
		Parameter newInfoparameter = new Parameter("informationInterface", "getInfoListByShop", newInfoJson);
		//商家最新评论
		HashMap<String, String> commentmap = new HashMap<String, String>();
		commentmap.put("DeviceID", "2");
		commentmap.put("ShopID", shopID);
		commentmap.put("PageIndex", "1");
		commentmap.put("PageSize", "10");
		commentmap.put("RefreshTime", IConstants.getCommentTime());
		String commentJson = constructJson(commentmap);
		Parameter commentParameter = new Parameter("commentInterface", "getCommentListByShop", commentJson);
		// The list order (detail, info, comments) is the order given to constructMod; BranchModule
		// matches replies by their Act name, not by this position.
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);//0
		list.add(newInfoparameter);//1 
		list.add(commentParameter);//2
		requestData = constructMod(list);
	}

}
