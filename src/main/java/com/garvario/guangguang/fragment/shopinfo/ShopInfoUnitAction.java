/*
 * Builds the request for a shop's product list. The constructor stores the query fields and
 * targets IConstants.INFO_URL. constructRequest packs them into one JSON map, wraps it as a single
 * PosDeviceChapterAction/getProductList parameter, and stores the assembled payload in
 * requestData.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 集团联盟商家Action
 * 
 */
public class ShopInfoUnitAction extends AbsAction {

	/**
	 * Paging and sort values are kept as strings and go into the map unchanged.
	 */
	String shopID;
	String order;
	String by;
	String keywords;
	String type;
	String pageIndex;
	String pageSize;

	public ShopInfoUnitAction(String shopID, String order, String by,
			String keywords, String type, String pageIndex, String pageSize) {
		url = IConstants.INFO_URL;
		this.shopID = shopID;
		this.order = order;
		this.by = by;
		this.keywords = keywords;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> unitInfomap = new HashMap<String, String>();
		unitInfomap.put("ShopID", shopID);
		unitInfomap.put("Order", order);
		unitInfomap.put("By", by);
		unitInfomap.put("Keywords", keywords);
		unitInfomap.put("Type", type);
		unitInfomap.put("PageIndex", pageIndex);
		unitInfomap.put("PageSize", pageSize);
		// The Act name getProductList is the one ShopInfoUnitModule matches when it parses the
		// reply.
		String newInfoJson = constructJson(unitInfomap);
		Parameter newInfoparameter = new Parameter("PosDeviceChapterAction",
				"getProductList", newInfoJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(newInfoparameter);
		requestData = constructMod(list);
	}
}
