/*
 * Builds the request for the logged-in user's point history: page 1 with up to 100 entries, sent
 * to IConstants.USR_URL as the "User"/"ScoreLog" call.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.Context;

import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分Action
 */
public class PointAction extends AbsAction {
	Context context;

	public PointAction(Context context) {
		this.context = context;
		url = IConstants.USR_URL;
	}

	@Override
	public void constructRequest() {
		// The uid and login token are read from the SP_USER_NEW preferences each time the request
		// is built, not when the action is created.
		UserSharePrefence1 su = new UserSharePrefence1(context, IConstants.SP_USER_NEW);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", su.getId());
		map.put("logintoken", su.getLogintoken());
		map.put("pageindex", "1");
		map.put("pagesize", "100");
		String json = constructJson(map);
		Parameter parameter = new Parameter("User", "ScoreLog", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		this.requestData = constructMod(list);

	}

}
