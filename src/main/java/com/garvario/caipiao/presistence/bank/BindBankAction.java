/*
 * Builds a one-call Bank/Bind request from the user id, login token, card type and card number,
 * sent under the keys uid, logintoken, type and cardid.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindBankAction extends AbsAction {
	
	
	
	String uid;
	String token;
	String banktype;
	String bankcode;
	String bankid;
	
	
	public BindBankAction(String uid, String token,String banktype, String bankcode){
		
		this.uid = uid;
		this.token = token;
		this.banktype = banktype;
		this.bankcode = bankcode;
		
	}
	
	
	@Override
	public void constructRequest() {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", token);
		
		// The constructor's banktype and bankcode go out under the server keys type and cardid,
		// not under their field names.
		map.put("type", banktype);
		map.put("cardid", bankcode);
		
		String json = constructJson(map);
		
		Parameter parameter = new Parameter("Bank", "Bind", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		requestData = constructMod(list);
	}

}
