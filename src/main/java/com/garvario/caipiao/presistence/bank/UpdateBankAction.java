/*
 * Builds the request that edits a saved bank card. The constructor keeps the caller's values, and
 * constructRequest packs them into one Bank/Edit parameter whose encoded form is left in
 * requestData for the sending task.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateBankAction extends AbsAction {
	String bankid, uid, token, banktype, bankcode, id;

	public UpdateBankAction(String uid, String token,
			String bankid, String banktype, String bankcode) {
		super();
		this.uid = uid;
		this.token = token;
		
		this.banktype = banktype;
		this.bankcode = bankcode;
		// The bankid argument is stored in id, which constructRequest sends under the "id" key.
		this.id = bankid;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("logintoken", token);
		params.put("type", banktype);
		params.put("cardid", bankcode);
		params.put("id", id);
		// The key map becomes one JSON string before it is wrapped in the parameter list that
		// constructMod encodes.
		String jsonstr = super.constructJson(params);
		Parameter parameter = new Parameter("Bank", "Edit", jsonstr);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(parameter);
		requestData = super.constructMod(parameters);
	}

}
