/*
 * Builds the request that sets a new password for a phone number. DeviceID, UserName and
 * NewPassword go into one JSON string, which becomes the single parameter of the userInterface
 * editUserForgetPasswd call stored in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserResetPwdCommitAction extends AbsAction {
	private String phone;
	private String newpwd;

	public UserResetPwdCommitAction(String phone, String newpwd) {
		this.phone = phone;
		this.newpwd = newpwd;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> modifyPwdmap = new HashMap<String, String>();
		modifyPwdmap.put("DeviceID", "2");
		modifyPwdmap.put("UserName", phone);
		modifyPwdmap.put("NewPassword", newpwd);

		String resetPwdJson = constructJson(modifyPwdmap);
		Parameter parameter = new Parameter("userInterface",
				"editUserForgetPasswd", resetPwdJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
