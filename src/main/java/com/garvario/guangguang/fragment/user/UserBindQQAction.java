/*
 * Builds the request that binds a QQ account to the signed-in user. The constructor stores the
 * session and QQ values. constructRequest turns them into a JSON parameter map, wraps it in one
 * Parameter for the "userInterface" / "bindQQ" call, and leaves the result in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//qq绑定登录
public class UserBindQQAction extends AbsAction {
	/**
	 * qq绑定登录接口参数
		DeviceID;
		UserID;
		LoginToken;
		QQOpenID;
		QQNickName;
		QQSex;
		QQToken;
		QQExpireTime;

	 */
	private String userID;
	private String loginToken;
	private String qQOpenID;
	private String qQNickName;
	private String qQSex;
	private String qQToken;
	private String qQExpireTime;
	
	
	public UserBindQQAction(String userID, String loginToken, String qQOpenID,
			String qQNickName, String qQSex, String qQToken,
			String qQExpireTime) {
		super();
		this.userID = userID;
		this.loginToken = loginToken;
		this.qQOpenID = qQOpenID;
		this.qQNickName = qQNickName;
		this.qQSex = qQSex;
		this.qQToken = qQToken;
		this.qQExpireTime = qQExpireTime;
	}
	@Override
	public void constructRequest() 
	{
		//设置参数
		HashMap<String, String> qqloginmap=new HashMap<String, String>();
		// DeviceID is the fixed string "2" and is not a constructor argument; the other seven keys
		// match the stored fields one to one.
		qqloginmap.put("DeviceID","2");
		qqloginmap.put("UserID",userID);
		qqloginmap.put("LoginToken",loginToken);
		qqloginmap.put("QQOpenID",qQOpenID);
		qqloginmap.put("QQNickName",qQNickName);
		qqloginmap.put("QQSex",qQSex);
		qqloginmap.put("QQToken",qQToken);
		qqloginmap.put("QQExpireTime",qQExpireTime);
		String loginJson=constructJson(qqloginmap);
		
		// constructMod gets a one-element list, so the request carries a single call.
		Parameter parameter = new Parameter("userInterface", "bindQQ", loginJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		this.requestData = constructMod(list);
	}

}
