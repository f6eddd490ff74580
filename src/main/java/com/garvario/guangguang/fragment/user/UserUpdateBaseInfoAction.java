/*
 * Builds the request for changing one field of a user's profile. The constructor fixes the target
 * URL and stores the user ID, the new value, the login token and a selector index.
 * constructRequest uses the index to choose the JSON key and the "userInterface" method name. It
 * packs the three values into one JSON string, wraps it as a single Parameter and stores the
 * packed result in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserUpdateBaseInfoAction extends AbsAction{
	
	String userID;
	String updateInfo;
	String loginToken;
	/**
	 * Chooses the field that updateInfo carries: 1 is sex, 2 is birthday, 3 is email, and any
	 * other value (0, 4, negative) is mobile phone.
	 */
	int index;
	
	public UserUpdateBaseInfoAction(String userID, String updateInfo, String loginToken, int index) {
		this.url = IConstants.addressV2;
		this.userID = userID;
		this.updateInfo = updateInfo;
		this.loginToken = loginToken;
		this.index = index;
	}

	@Override
	public void constructRequest() {
		
		// Exactly one branch below runs, so the list always ends up holding one parameter.
		List<Parameter> paramList = new ArrayList<Parameter>();
		
		// Every branch puts UserID and LoginToken in the map and differs only in the value key and
		// the method name.
		if(index == 1){
			//修改用户性别
			HashMap<String, String> sexmap = new HashMap<String, String>();
			sexmap.put("UserID", this.userID);
			sexmap.put("Sex", this.updateInfo);
			sexmap.put("LoginToken", this.loginToken);
			String sexJson = constructJson(sexmap);
			Parameter parameter = new Parameter("userInterface",
					"editUserSex", sexJson);
			paramList.add(parameter);
		}else if(index == 2){
			//修改用户生日
			HashMap<String, String> birthdaymap = new HashMap<String, String>();
			birthdaymap.put("UserID", this.userID);
			birthdaymap.put("Birthday", this.updateInfo);
			birthdaymap.put("LoginToken", this.loginToken);
			String birthdayJson = constructJson(birthdaymap);
			Parameter parameter = new Parameter("userInterface", "editUserBirthday", birthdayJson);
			paramList.add(parameter);
		}else if(index == 3){
			//修改用户邮箱
			HashMap<String, String> emailmap = new HashMap<String, String>();
			emailmap.put("UserID", this.userID);
			emailmap.put("Email", this.updateInfo);
			emailmap.put("LoginToken", this.loginToken);
			String emailJson = constructJson(emailmap);
			Parameter parameter = new Parameter("userInterface", "editUserEmail", emailJson);
			paramList.add(parameter);
		}else{
			//修改用户手机号码
			HashMap<String, String> phonemap = new HashMap<String, String>();
			phonemap.put("UserID", this.userID);
			phonemap.put("MobilePhone", this.updateInfo);
			phonemap.put("LoginToken", this.loginToken);
			String phoneJson = constructJson(phonemap);
			Parameter parameter = new Parameter("userInterface", "editUserMobilePhone", phoneJson);
			paramList.add(parameter);
		}
		
		// requestData stays unset until this method runs, so it must be called before that field
		// is read.
		requestData = constructMod(paramList);
	}
	
	
	
}
