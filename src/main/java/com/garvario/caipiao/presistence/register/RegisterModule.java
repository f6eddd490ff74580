/*
 * Parses the sign-up reply. The result is cast to a JSON array, and the entry whose Act is
 * "register" has its DetailInfo copied key by key into a new LoginInfo. isRegisterSuccess records
 * whether that copy finished, and loginInfo is fully filled only when the flag is true.
 */
package com.garvario.caipiao.presistence.register;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.login.LoginInfo;

public class RegisterModule extends AbsModule {
	public LoginInfo loginInfo;
	/**
	 * This stays false when no entry has Act "register", because ParseRegister is then never
	 * called.
	 */
	public boolean isRegisterSuccess = false;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) this.result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// An entry without Act throws here, and the catch passes the exception on.
				if (jsonObj.getString("Act").equals("register"))
					ParseRegister(jsonObj.getJSONObject("DetailInfo"));

			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void ParseRegister(JSONObject person) throws Exception {
		try {
			// A fresh LoginInfo is made for each matching entry, so a later match replaces an
			// earlier one.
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
			loginInfo.setUser_pass(person.getString(LoginInfo.USER_PASS));
			loginInfo.setUser_pic_assetid(person
					.getString(LoginInfo.USER_PIC_ASSETID));
			loginInfo.setVerify(person.getString(LoginInfo.VERIFY));
			// This is set last, so it becomes true only if every read and setter above returned
			// without throwing.
			isRegisterSuccess = true;
		} catch (Exception e) {
			// The flag is cleared before rethrowing because a copy that failed partway leaves
			// loginInfo partly filled.
			this.isRegisterSuccess = false;
			throw e;
		}
	}
}
