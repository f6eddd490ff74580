/*
 * Builds the request that unfollows a shop. It sends only the user ID and shop ID, with no login
 * token, in one Parameter tagged "delAttentShop" that is stored in requestData.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelShopAction extends AbsAction {

	String userID;
	String shopID;
	public DelShopAction( String userID,String shopID) {
		this.userID = userID;
		this.shopID = shopID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> requestKV = new HashMap<String, String>();
		requestKV.put("UserID", userID);
		requestKV.put("ShopID", shopID);
		String tContentJson = constructJson(requestKV);
		// "delAttentShop" must match the Act value that DelShopModule checks in the reply.
		Parameter tPArameter = new Parameter("attentInterface", "delAttentShop",
				tContentJson);
		List<Parameter> tContent = new ArrayList<Parameter>();
		tContent.add(tPArameter);
		requestData = constructMod(tContent);

	}

}
