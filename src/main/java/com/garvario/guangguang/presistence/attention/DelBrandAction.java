/*
 * Builds the request that unfollows a brand. Unlike the follow requests, it sends only the user ID
 * and brand ID, with no login token, in one Parameter tagged "delAttentBrand" that is stored in
 * requestData.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelBrandAction extends AbsAction {

	String userID;
	String brandID;
	public DelBrandAction( String userID,String brandID) {
		this.userID = userID;
		this.brandID = brandID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> requestKV = new HashMap<String, String>();
		requestKV.put("UserID", userID);
		requestKV.put("BrandID", brandID);
		String tContentJson = constructJson(requestKV);
		// "delAttentBrand" must match the Act value that DelBrandModule checks in the reply.
		Parameter tPArameter = new Parameter("attentInterface", "delAttentBrand",
				tContentJson);
		List<Parameter> tContent = new ArrayList<Parameter>();
		tContent.add(tPArameter);
		requestData = constructMod(tContent);

	}

}
