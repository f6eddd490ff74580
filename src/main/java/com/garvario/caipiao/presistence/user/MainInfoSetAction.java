/*
 * Builds the request that updates a user's main profile details: the constructor stores the id,
 * login token, ID card number and type, real name, nickname, phone and sign code, and
 * constructRequest puts all eight into a JSON body sent as one User/MainInfoSet parameter in
 * requestData.
 */
package com.garvario.caipiao.presistence.user;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainInfoSetAction extends AbsAction {
	String id;
	String logintoken;
	String idcard;
	String cardtype;
	String realname;
	String user_nickname;
	String phone;
	String signcode;
	
	/**
	 * The phone number arrives as the pho argument and is kept in the phone field.
	 */
	public MainInfoSetAction(String id,String logintoken,String idcard,String cardtype,String realname,String user_nickname,String pho,String signcode) {
		this.id = id;
		this.logintoken = logintoken;
		this.idcard = idcard;
		this.cardtype = cardtype;
		this.realname = realname;
		this.user_nickname = user_nickname;
		this.phone = pho;
		this.signcode = signcode;
	}
	
	@Override
	public void constructRequest() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", id);
		param.put("logintoken", logintoken);
		param.put("idcard", idcard);
		param.put("cardtype", cardtype);
		param.put("realname", realname);
		param.put("user_nickname", user_nickname);
		param.put("phone", phone);
		param.put("signcode", signcode);
		String body = constructJson(param);

		Parameter parameter = new Parameter("User", "MainInfoSet", body);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
