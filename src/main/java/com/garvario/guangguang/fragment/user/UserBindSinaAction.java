/*
 * Builds the request that binds a Sina Weibo account to the signed-in user. constructRequest puts
 * the stored session and Weibo values, plus a fixed DeviceID, into a map and turns it into JSON.
 * It wraps that JSON in one Parameter for "userInterface" / "bindSinaWeibo" and leaves the result
 * in requestData. The structure matches UserBindQQAction; only the keys and the method name
 * differ.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//新浪微博登录
public class UserBindSinaAction extends AbsAction {
	/**
	 * 新浪绑定登录接口参数
		DeviceID;
		UserID;
		LoginToken;
		SinaWeiboUserID;
		SinaWeiboNickName;
		SinaWeiboSex;
		SinaWeiboToken;
		SinaWeiboExpireTime;
	 */
	private String userID;
	private String loginToken;
	private String sinaWeiboUserID;
	private String sinaWeiboNickName;
	private String sinaWeiboSex;
	private String sinaWeiboToken;
	private String sinaWeiboExpireTime;
	
	//微博绑定登录接口
	
	
	public UserBindSinaAction(String userID, String loginToken,
			String sinaWeiboUserID, String sinaWeiboNickName,
			String sinaWeiboSex, String sinaWeiboToken,
			String sinaWeiboExpireTime) {
		super();
		this.userID = userID;
		this.loginToken = loginToken;
		this.sinaWeiboUserID = sinaWeiboUserID;
		this.sinaWeiboNickName = sinaWeiboNickName;
		this.sinaWeiboSex = sinaWeiboSex;
		this.sinaWeiboToken = sinaWeiboToken;
		this.sinaWeiboExpireTime = sinaWeiboExpireTime;
	}
	@Override
	public void constructRequest() 
	{
		//设置参数
		HashMap<String, String> sinaloginmap=new HashMap<String, String>();
		// DeviceID is the fixed string "2", not a constructor argument. The seven other keys come
		// straight from the fields set in the constructor.
		sinaloginmap.put("DeviceID","2");
		sinaloginmap.put("UserID",userID);
		sinaloginmap.put("LoginToken",loginToken);
		// The Weibo user id stays a String all the way into the JSON and is never parsed as a
		// number here.
		sinaloginmap.put("SinaWeiboUserID",sinaWeiboUserID);//新浪用户的uid  String类型
		sinaloginmap.put("SinaWeiboNickName",sinaWeiboNickName);
		sinaloginmap.put("SinaWeiboSex",sinaWeiboSex);
		sinaloginmap.put("SinaWeiboToken",sinaWeiboToken);
		sinaloginmap.put("SinaWeiboExpireTime",sinaWeiboExpireTime);
		String loginJson=constructJson(sinaloginmap);
		
		// constructMod receives a one-element list, so this request carries only the bindSinaWeibo
		// call.
		Parameter parameter = new Parameter("userInterface", "bindSinaWeibo", loginJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		this.requestData = constructMod(list);
	}

}
