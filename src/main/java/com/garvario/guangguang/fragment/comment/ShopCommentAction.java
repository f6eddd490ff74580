/*
 * Builds the request that posts a user's text comment on a shop: the constructor stores the IDs,
 * token and text, and constructRequest packs them with a fixed DeviceID into JSON, wraps that as
 * one commentOnShop call on commentInterface and stores it in requestData.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCommentAction extends AbsAction {
	String shopID;
	String userID;
	String loginToken;
	String content;
	public ShopCommentAction(String userID, String shopID, String loginToken,String content) {
		this.userID = userID;
		this.shopID = shopID;
		this.content = content;
		this.loginToken = loginToken;
	}
	

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		map.put("ShopID", shopID);
		map.put("Content", content);
		String json = constructJson(map);
		Parameter parameter = new Parameter("commentInterface",
				"commentOnShop", json);
		List<Parameter> list = new ArrayList<AbsAction.Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}
}
