/*
 * Builds the request that asks the server for a verification code for a phone number. A map
 * holding a fixed DeviceID and the phone as UserName becomes JSON, which is wrapped as the single
 * parameter of the userInterface getCheckSn call and stored in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserResetPwdAction extends AbsAction {
	String phoneNum;

	public UserResetPwdAction(String phonePum) {
		this.phoneNum = phonePum;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> modifyPwdmap = new HashMap<String, String>();
		modifyPwdmap.put("DeviceID", "2");
		modifyPwdmap.put("UserName", phoneNum);
		String resetPwdJson = constructJson(modifyPwdmap);
		Parameter parameter = new Parameter("userInterface", "getCheckSn",
				resetPwdJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);

	}
}
