/*
 * Builds the request for the exchangeable product list: DeviceID "2", PageIndex "1" and PageSize
 * "-1" are serialised to JSON and wrapped in one productInterface/getProductList Parameter stored
 * in requestData.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可兑换商品清单接入acton
 *
 */
public class ExchangeShopAction extends AbsAction {

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("PageIndex", "1");
		map.put("PageSize", "-1");
		String json = constructJson(map);
		Parameter p = new Parameter("productInterface", "getProductList", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(p);
		requestData = constructMod(list);
	}

}
