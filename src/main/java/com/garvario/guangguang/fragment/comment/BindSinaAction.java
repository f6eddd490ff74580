/*
 * Request builder that binds a Sina Weibo account to a user. The constructor stores the login pair
 * and the Weibo profile, and constructRequest turns them into a JSON body sent as
 * userInterface/bindSinaWeibo.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindSinaAction extends AbsAction {
	
	String userID;
	String loginToken;
	String SinaWeiboUserID;
	String SinaWeiboNickName;
	String SinaWeiboSex;
	String SinaWeiboToken;
	String SinaWeiboExpireTime;

	/**
	 * Arguments are stored as given, with no checks. Null values go into the map unchanged, and
	 * constructJson decides how they are encoded.
	 */
	public BindSinaAction(String userID, String loginToken,
			String sinaWeiboUserID, String sinaWeiboNickName, String sinaWeiboSex,
			String sinaWeiboToken, String sinaWeiboExpireTime) {
		super();
		this.userID = userID;
		this.loginToken = loginToken;
		SinaWeiboExpireTime = sinaWeiboExpireTime;
		SinaWeiboNickName = sinaWeiboNickName;
		SinaWeiboSex = sinaWeiboSex;
		SinaWeiboToken = sinaWeiboToken;
		SinaWeiboUserID = sinaWeiboUserID;
	}

	@Override
	public void constructRequest() {
		// 组装json
		HashMap<String, String> map = new HashMap<String, String>();
		// DeviceID is the fixed string "2", the same value BrandCommentAction sends.
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		map.put("SinaWeiboUserID", SinaWeiboUserID);
		map.put("SinaWeiboNickName", SinaWeiboNickName);
		map.put("SinaWeiboSex", SinaWeiboSex);
		map.put("SinaWeiboToken", SinaWeiboToken);
		map.put("SinaWeiboExpireTime", SinaWeiboExpireTime);
		String json = constructJson(map);
		Parameter p = new Parameter("userInterface", "bindSinaWeibo", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(p);
		requestData = constructMod(list);
		
	}

}
