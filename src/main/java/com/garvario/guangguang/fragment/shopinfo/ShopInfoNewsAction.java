/*
 * Builds the request for a later page of a shop's new items: the same
 * informationInterface/getInfoListByShop call that ShopInfoAction sends as its second part, but
 * with a caller-supplied page index and no detail or comment calls. The reply uses the Act name
 * that ShopInfoModule parses into newInfoList.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商店描述的接口请求的（新鲜事后续页）
 */
public class ShopInfoNewsAction extends AbsAction{
	
	String shopID,newInfoRefreshTime,pageIndex;
	
	public ShopInfoNewsAction(String shopID,String newInfoRefreshTime,String pageIndex) {
		super();
		this.shopID=shopID;
		this.newInfoRefreshTime=newInfoRefreshTime;
		this.pageIndex=pageIndex;
	}
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> newInfomap=new HashMap<String,String>();
		newInfomap.put("DeviceID", "2");
		newInfomap.put("ShopID", shopID);
		newInfomap.put("InfoType", "1|2");
		// The page index is sent as given. ShopInfoAction already requests page 1 with the same
		// type filter and the same page size of 30.
		newInfomap.put("PageIndex", pageIndex);
		newInfomap.put("PageSize", "30");
		newInfomap.put("RefreshTime", newInfoRefreshTime);
		String newInfoJson=constructJson(newInfomap);
		Parameter newInfoparameter=new Parameter("informationInterface", "getInfoListByShop", newInfoJson);
		
		
		List<Parameter> list=new ArrayList<AbsAction.Parameter>();
		list.add(newInfoparameter);
		
		requestData = constructMod(list);
	}
}
