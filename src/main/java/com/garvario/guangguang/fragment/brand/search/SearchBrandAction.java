/*
 * Builds the request body for a brand search: the keywords and the pipe-joined category tag go
 * into a parameter map with fixed device, page and page-size values. The map is turned into JSON
 * and wrapped as a single searchBrandList call on brandInterface, which becomes requestData.
 */
package com.garvario.guangguang.fragment.brand.search;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchBrandAction extends AbsAction {
	String Keywords;
	String BrandTag;
	public SearchBrandAction(String Keywords,String BrandTag){
		this.Keywords = Keywords;
		this.BrandTag = BrandTag;
	}
	public void constructRequest() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("DeviceID","2");
		params.put("Keywords", Keywords);
		params.put("BrandTag", BrandTag);
		params.put("PageIndex", "1");
		params.put("PageSize", "6000");
		String jsonRequestParam = constructJson(params);
		Parameter getSearchBrandList = new Parameter("brandInterface", "searchBrandList", jsonRequestParam);
		List<Parameter> parameters = new ArrayList<Parameter>();
		
		parameters.add(getSearchBrandList);
		requestData=constructMod(parameters);
	}
}
