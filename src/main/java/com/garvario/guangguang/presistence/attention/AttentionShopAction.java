/*
 * Builds the request that follows a shop for a user. The token, user ID and shop ID go into a
 * key-value map, which becomes JSON content inside one Parameter tagged "attentShop" and is then
 * stored in requestData.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionShopAction extends AbsAction {

	String userID;
	String LoginToken;
	String shopId;
	
	public AttentionShopAction(String LoginToken,String userID, String shopId) {
		this.LoginToken = LoginToken;
		this.userID = userID;
		this.shopId = shopId;
	}

	@Override
	public void constructRequest() {

		HashMap<String, String> requestKV = new HashMap<String, String>();
		requestKV.put("LoginToken", LoginToken);
		requestKV.put("UserID", userID);
		requestKV.put("ShopID", shopId);
		
		
		String tContentJson = constructJson(requestKV);
		// "attentShop" is the Act value that AttentionShopModule matches, so the two names must
		// stay equal.
		Parameter tPArameter = new Parameter("attentInterface", "attentShop",
				tContentJson);
		List<Parameter> tContent = new ArrayList<Parameter>();
		tContent.add(tPArameter);
		requestData = constructMod(tContent);
	}

}
