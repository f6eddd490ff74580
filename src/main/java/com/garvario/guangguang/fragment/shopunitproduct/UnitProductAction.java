/*
 * Builds the request for one product's details: the product ID from the constructor is put in a
 * JSON map and wrapped as a single PosDeviceChapterAction/getProductDetail parameter, stored in
 * requestData and addressed to IConstants.INFO_URL.
 */
package com.garvario.guangguang.fragment.shopunitproduct;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示联盟商品详细信息Action
 * 
 */
public class UnitProductAction extends AbsAction {
	private String id;

	public UnitProductAction(String id) {
		url = IConstants.INFO_URL;
		this.id = id;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ProductID", id);
		String json = constructJson(map);
		Parameter parameter = new Parameter("PosDeviceChapterAction",
				"getProductDetail", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}
}
