/*
 * Builds the user-message request, sent to IConstants.INFO_URL with the login token and user ID.
 */
package com.garvario.guangguang.pushserviceforSelf;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushServiceForSelfAction extends AbsAction{
	private String userID;
	private String loginToken;

	public PushServiceForSelfAction(String userid,String loginToken) {
		// Overrides the request address, so this call goes to INFO_URL.
		this.url = IConstants.INFO_URL;
		this.userID = userid;
		this.loginToken = loginToken;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("LoginToken", this.loginToken);
		map.put("UserID", this.userID);
		String json = constructJson(map);

		// A single "InfoCenterChapterAction"/"GetUserInfoNew" parameter carries the token and user
		// JSON.
		Parameter parameter = new Parameter("InfoCenterChapterAction","GetUserInfoNew", json);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(parameter);
		this.requestData = constructMod(paras);
	}
}
