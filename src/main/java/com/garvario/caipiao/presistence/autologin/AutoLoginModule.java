/*
 * Parses the JSON array reply of an auto-login request. Each element's Code is recorded, and an
 * element whose Act is AutoLogin supplies Message and a DetailInfo object that is copied field by
 * field into a new LoginInfo. That LoginInfo is then stored through SharePrefenceUtil under the
 * USERINFO key, so the context given to the constructor must be usable for that store. Exceptions
 * are rethrown to the caller unchanged.
 */
package com.garvario.caipiao.presistence.autologin;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.login.LoginInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

public class AutoLoginModule extends AbsModule {

	/**
	 * Overwritten for every element, so after parsing it holds the Code of the last element; it
	 * stays empty for an empty array.
	 */
	public String code = "";

	public LoginInfo loginInfo;
	public String message;

	private Context context;
	public AutoLoginModule(Context cx){
		this.context = cx;
	}
	
	
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			String sortOfAct;
			
			
			for (int i = 0; i < backJson.size(); i++) {

				jsonObj = (JSONObject) backJson.get(i);
				code = jsonObj.getString("Code");
				sortOfAct = jsonObj.getString("Act");
				
				// equals is called on the value read from the element, so an element without Act
				// throws here and stops parsing.
				if (sortOfAct.equals("AutoLogin")) {
					message = jsonObj.getString("Message");
					parseLogin(jsonObj.getJSONObject("DetailInfo"));
				}
				
			}
		} catch (Exception e) {
			throw e;
		}
		
		
	}
	
	
	private void parseLogin(JSONObject person) throws Exception {

		try {

				// A fresh LoginInfo replaces any earlier one each time an AutoLogin element is
				// seen.
				loginInfo = new LoginInfo();

				loginInfo.setCreate_time(person.getString(LoginInfo.CREATE_TIME));
				loginInfo.setId(person.getString(LoginInfo.ID));
				loginInfo.setDevicetype(person.getString(LoginInfo.DEVICETYPE));
				loginInfo.setLast_login_ip(person
						.getString(LoginInfo.LAST_LOGIN_IP));
				loginInfo.setLast_login_time(person
						.getString(LoginInfo.LAST_LOGIN_TIME));
				loginInfo.setLevel(person.getString(LoginInfo.LEVEL));
				loginInfo.setLogintoken(person.getString(LoginInfo.LOGINTOKEN));
				loginInfo.setMoney(person.getString(LoginInfo.MONEY));
				loginInfo.setRedbox(person.getString(LoginInfo.REDBOX));
				loginInfo.setScore(person.getString(LoginInfo.SCORE));
				loginInfo.setSign_words(person.getString(LoginInfo.SIGN_WORDS));
				loginInfo.setStatus(person.getString(LoginInfo.STATUS));
				loginInfo.setUser_login_name(person
						.getString(LoginInfo.USER_LOGIN_NAME));
				loginInfo.setUser_nickname(person
						.getString(LoginInfo.USER_NICKNAME));
				loginInfo
						.setUser_pass(person.getString(LoginInfo.USER_PASS));
				loginInfo.setUser_pic_assetid(person.getString(LoginInfo.USER_PIC_ASSETID));
				loginInfo.setVerify(person.getString(LoginInfo.VERIFY));
				
				
				// Saving comes only after every field has been read, so an exception earlier in
				// this method leaves the stored user info as it was.
				SharePrefenceUtil su = new SharePrefenceUtil(context,SharePrefenceUtil.USERINFO);
				su.saveObject(SharePrefenceUtil.USERINFO, loginInfo);
			

		} catch (Exception e) {
			throw e;
		}
	}
	
}
