package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the editUserNickName request, authenticated by UserID and LoginToken.
 */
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
		// The nickname is sent as given, with no empty or length check here.
		HashMap<String, String> modifyPwdmap = new HashMap<String, String>();
		modifyPwdmap.put("UserID", userID); 
		modifyPwdmap.put("LoginToken", userToken);
		modifyPwdmap.put("NickName", nickName);
		String loginJson = constructJson(modifyPwdmap);
		Parameter para = new Parameter("userInterface", "editUserNickName",
				loginJson);
		List<Parameter> paralist = new ArrayList<Parameter>();
		paralist.add(para);
		requestData = constructMod(paralist);
	}

}
