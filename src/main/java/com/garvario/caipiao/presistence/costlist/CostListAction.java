/*
 * Builds the request that fetches recharge products by sending an empty parameter map as one
 * MobileRecharge/GetProList parameter, with the encoded result left in requestData.
 */
package com.garvario.caipiao.presistence.costlist;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CostListAction extends AbsAction {


	public CostListAction() {
		super();

	}

	@Override
	public void constructRequest() {
		// No fields are needed, but the empty map is still encoded like any other call's.
		HashMap<String, String> params = new HashMap<String, String>();
		String jsonstr = super.constructJson(params);
		Parameter parameter = new Parameter("MobileRecharge", "GetProList",jsonstr);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(parameter);
		requestData = super.constructMod(parameters);
	}

}
