/*
 * Builds the request that follows a brand for a user. The token, user ID and brand ID go into a
 * key-value map, which becomes JSON content inside one Parameter tagged "attentBrand" and is then
 * packed into requestData.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionBrandAction extends AbsAction {
	String LoginToken;
	String UserID;
	String brandID;

	public AttentionBrandAction(String LoginToken, String UserID, String brandID) {
		this.LoginToken = LoginToken;
		this.UserID = UserID;
		this.brandID = brandID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> requestKV = new HashMap<String, String>();
		requestKV.put("LoginToken", LoginToken);
		requestKV.put("BrandID", brandID);
		requestKV.put("UserID", UserID);
		String tContentJson = constructJson(requestKV);
		// The "attentBrand" name must match the Act value that AttentionBrandModule looks for in
		// the reply, or the outcome is never read.
		Parameter tPArameter = new Parameter("attentInterface", "attentBrand",
				tContentJson);
		List<Parameter> tContent = new ArrayList<Parameter>();
		tContent.add(tPArameter);
		requestData = constructMod(tContent);
	}
}
