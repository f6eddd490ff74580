/*
 * Builds a keyword search inside one shop. Type, ShopID and Keyword go into one JSON parameter for
 * IConstants.INFO_URL.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandSearchAction extends AbsAction{
	String keyWord;
	String shopID;
	String type;
	public BrandSearchAction(String shopID,String keyWord,String type){
		this.url = IConstants.INFO_URL;
		this.shopID = shopID;
		this.keyWord = keyWord;
		this.type = type;
		
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Type",type); 
		map.put("ShopID", shopID);

		map.put("Keyword",keyWord);
		
		String json = constructJson(map);
		// "searchListGet" must match the Act that BrandSearchModule looks for, or the reply is
		// never parsed.
		Parameter p = new Parameter("searchChapterAction", "searchListGet", json);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		requestData = constructMod(params);
	}

}
