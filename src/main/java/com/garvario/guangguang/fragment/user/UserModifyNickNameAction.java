/*
 * Builds an "editUserNickName" request for "userInterface". The user ID, login token and new
 * nickname go into a map, and constructJson turns the map into JSON. constructMod wraps it as the
 * only parameter, and the result is stored in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserModifyNickNameAction extends AbsAction {
	private String userID;
	private String userToken;
	private String nickName;
	
	public UserModifyNickNameAction(String userID, String userToken,
			String nickName) {
		super();
		this.userID = userID;
		this.userToken = userToken;
		this.nickName = nickName;
	}



	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", userID); 
		// The login token travels under the server field name "LoginToken".
		map.put("LoginToken", userToken);
		map.put("NickName", nickName);
		String loginJson = constructJson(map);
		Parameter para = new Parameter("userInterface", "editUserNickName",
				loginJson);
		List<Parameter> paralist = new ArrayList<Parameter>();
		paralist.add(para);
		requestData = constructMod(paralist);
	}

}
