/*
 * Builds the request for one product's detail: a JSON body with DeviceID and the given ProductID,
 * sent as the getProductDetail action of productInterface.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIntegralexChangeAction extends AbsAction {
	String ProductID;

	public MyIntegralexChangeAction(String productID) {
		this.ProductID = productID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("ProductID", ProductID);
		// The single Parameter is wrapped in a list for constructMod, whose output becomes
		// requestData.
		String json = constructJson(map);
		Parameter parameter = new Parameter("productInterface", "getProductDetail", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
