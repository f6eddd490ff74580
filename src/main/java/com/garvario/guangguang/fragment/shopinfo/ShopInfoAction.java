/*
 * Builds the first-page request for a shop screen as one batch of three calls: shop details (with
 * the user id), the first page of the shop's new items and the first page of its comments. Each
 * call is a JSON map wrapped in a Parameter naming an interface and an action. The list is encoded
 * into requestData in that order. ShopInfoModule picks the replies apart by their action names.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 商店描述的接口请求的（第一页）
 */
public class ShopInfoAction extends AbsAction {
	String userId,shopID,newInfoRefreshTime,commentRefreshTime;
	
	public ShopInfoAction(String userId,String shopID, String newInfoRefreshTime,String commentRefreshTime) {
		super();
		this.shopID=shopID;
		this.userId=userId;
		this.newInfoRefreshTime=newInfoRefreshTime;
		this.commentRefreshTime=commentRefreshTime;
	}
	
	@Override
	public void constructRequest() {
		
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("DeviceID", "2");
		map.put("ShopID", shopID);
		map.put("UserID", userId);
		String shopDetailJson=constructJson(map);
		Parameter shopInfoDetailParameter=new Parameter("shopInterface", "getShopDetail", shopDetailJson);
		
		HashMap<String,String> newInfomap=new HashMap<String,String>();
		newInfomap.put("DeviceID", "2");
		newInfomap.put("ShopID", shopID);
		// "1|2" asks for both item types, the same values PhotoEditFragment sends as InfoType.
		newInfomap.put("InfoType", "1|2");
		newInfomap.put("PageIndex", "1");
		newInfomap.put("PageSize", "30");
		// newInfoRefreshTime and commentRefreshTime are passed through unchanged, each to its own
		// list call.
		newInfomap.put("RefreshTime", newInfoRefreshTime);
		String newInfoJson=constructJson(newInfomap);
		Parameter newInfoparameter=new Parameter("informationInterface", "getInfoListByShop", newInfoJson);
		
		HashMap<String,String> commentmap=new HashMap<String,String>();
		commentmap.put("DeviceID", "2");
		commentmap.put("ShopID", shopID);
		commentmap.put("PageIndex", "1");
		// Comments come 10 per page, while new items come 30 per page.
		commentmap.put("PageSize", "10");
		commentmap.put("RefreshTime", commentRefreshTime);
		String commentJson=constructJson(commentmap);
		Parameter commentParameter=new Parameter("commentInterface", "getCommentListByShop", commentJson);
		
		List<Parameter> list=new ArrayList<AbsAction.Parameter>();
		list.add(shopInfoDetailParameter);
		list.add(newInfoparameter);
		list.add(commentParameter);
		
		requestData = constructMod(list);
	}
}
