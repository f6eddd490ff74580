/*
 * Builds the request for the list of shops a user follows. Only the user ID is sent, in a single
 * Parameter tagged "getAttentShopList" that is stored in requestData.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetAttentionAction extends AbsAction {
	
	String  userID;
	
	public GetAttentionAction(String userID) {
		this.userID =userID;
	}

	@Override
	public void constructRequest() {

		HashMap<String, String> requestKV = new HashMap<String, String>();
		requestKV.put("UserID", userID);
		String tContentJson0 = constructJson(requestKV);
		// GetAttentionModule matches this same "getAttentShopList" name in the reply, so the two
		// names must stay equal.
		Parameter tPArameter0 = new Parameter("attentInterface",
				"getAttentShopList", tContentJson0);

		List<Parameter> tContent = new ArrayList<Parameter>();
		tContent.add(tPArameter0);

		requestData = constructMod(tContent);

	}

}
