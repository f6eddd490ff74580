/*
 * Builds the request body for a device info report. The five constructor values go into a map, are
 * turned into JSON, wrapped as a single "System"/"InfoCollect" parameter, and stored in
 * requestData by constructMod.
 */
package com.garvario.caipiao.presistence.welcome;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 欢迎界面的action
 */
public class WelcomeAction extends AbsAction {

	String devicetype, platform, version, devicetoken, uid;

	public WelcomeAction(String devicetype, String platform, String version, String devicetoken, String uid) {
		this.devicetype = devicetype;
		this.platform = platform;
		this.version = version;
		this.devicetoken = devicetoken;
		this.uid = uid;
	}

	@Override
	public void constructRequest() {

		// Each constructor value is put in under its own field name as the key, null values
		// included; they are not checked here.
		HashMap<String, String> device = new HashMap<String, String>();
		device.put("devicetype", devicetype);
		device.put("platform", platform);
		device.put("version", version);
		device.put("devicetoken", devicetoken);
		device.put("uid", uid);
		String jsonlogin = constructJson(device);
		Parameter parameterlogin = new Parameter("System", "InfoCollect", jsonlogin);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameterlogin);
		requestData = constructMod(list);
	}

}
