/*
 * Reads a login response, which is a JSON array of entries that each carry Act and Code. For the
 * entry whose Act is "Login", it copies the DetailInfo fields into a new LoginInfo and saves that
 * object through SharePrefenceUtil under USERINFO. parseData needs result to already hold a
 * JSONArray, or the cast throws.
 */
package com.garvario.caipiao.presistence.login;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.guangguang.util.SharePrefenceUtil;

public class LoginModule extends AbsModule{
	public LoginInfo loginInfo;
	/**
	 * Starts empty. After parseData it holds the Code of the last array entry, not of the Login
	 * entry, and it is null if that entry has no Code.
	 */
	public String code="";
	private Context context;
	public LoginModule(Context cx){
		context=cx;
	}
	@Override
	public void parseData() throws Exception {
		try{
			backJson=(JSONArray) result;
			for(int i=0;i<backJson.size();i++){
				jsonObj=(JSONObject) backJson.get(i);
				code=jsonObj.getString("Code");
				// If Act is missing, getString returns null and equals throws a
				// NullPointerException, which leaves through the rethrow below.
				if(jsonObj.getString("Act").equals("Login")){
					parseLogin(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	@SuppressWarnings("static-access")
	private void parseLogin(JSONObject person) throws Exception {
		try{
			// A fresh LoginInfo replaces any earlier one, so only the last Login entry survives.
			// If no entry matches, loginInfo keeps its old value.
			loginInfo=new LoginInfo();
			loginInfo.setCreate_time(person.getString(loginInfo.CREATE_TIME));
			loginInfo.setId(person.getString(loginInfo.ID));
			loginInfo.setDevicetype(person.getString(loginInfo.DEVICETYPE));
			loginInfo.setLast_login_ip(person.getString(loginInfo.LAST_LOGIN_IP));
			loginInfo.setLast_login_time(person.getString(loginInfo.LAST_LOGIN_TIME));
			loginInfo.setLevel(person.getString(loginInfo.LEVEL));
			loginInfo.setLogintoken(person.getString(loginInfo.LOGINTOKEN));
			loginInfo.setMoney(person.getString(loginInfo.MONEY));
			loginInfo.setRedbox(person.getString(loginInfo.REDBOX));
			loginInfo.setScore(person.getString(loginInfo.SCORE));
			loginInfo.setSign_words(person.getString(loginInfo.SIGN_WORDS));
			loginInfo.setStatus(person.getString(loginInfo.STATUS));
			loginInfo.setUser_login_name(person.getString(loginInfo.USER_LOGIN_NAME));
			loginInfo.setUser_nickname(person.getString(loginInfo.USER_NICKNAME));
			loginInfo.setUser_pass(person.getString(loginInfo.USER_PASS));
			loginInfo.setUser_pic_assetid(person.getString(loginInfo.USER_PIC_ASSETID));
			loginInfo.setVerify(person.getString(loginInfo.VERIFY));
			
			SharePrefenceUtil su = new SharePrefenceUtil(context,SharePrefenceUtil.USERINFO);
			su.saveObject(SharePrefenceUtil.USERINFO, loginInfo);
		}catch(Exception e){
			throw e;
		}
	}
	

}
