/*
 * Builds the update-check request: constructRequest sends device type "2" and the app's version
 * string resource as a System/update parameter stored in requestData.
 */
package com.garvario.caipiao.presistence.versioninfo;

import com.garvario.caipiao.R;
import com.garvario.caipiao.module.network.AbsAction;
import com.garvario.guangguang.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VersionInfoAction extends AbsAction {

	String uid;
	String token;
	
	public VersionInfoAction(String uid,String token) {
		this.uid = uid;
		this.token = token;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("devicetype", "2");
		// The version sent is read from a string resource through the application singleton, so
		// the application must exist before this runs.
		param.put("Version", MyApplication.getInstance().getString(R.string.version_update_time_caipiao));
		String body = constructJson(param);

		Parameter parameter = new Parameter("System", "update", body);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
		
	}

}
