/*
 * Builds the single request for one page of a brand's latest offers. It names the
 * informationInterface service and its getInfoListByBrand method, the Act that BrandInfoNewsModule
 * parses. The constructor only stores three strings, and constructRequest combines them with fixed
 * values into requestData.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandInfoNewAction extends AbsAction {

	String cityID;
	String brandID;
	String pageIndex;

	/**
	 * Argument order is brandID, cityID, pageIndex; cityID is sent as RegionID.
	 */
	public BrandInfoNewAction(String brandID, String cityID,String pageIndex) {
		this.brandID = brandID;
		this.cityID = cityID;
		this.pageIndex=pageIndex;
	}

	@Override
	public void constructRequest() {
		//查询最新动态信息
		HashMap<String, String> newInfomap = new HashMap<String, String>();
		newInfomap.put("DeviceID", "2");
		newInfomap.put("RegionID", cityID);
		newInfomap.put("BrandID", brandID);
		newInfomap.put("InfoType", "1|2");
		newInfomap.put("PageIndex", pageIndex);
		// Each page holds at most 30 entries; pageIndex selects which page.
		newInfomap.put("PageSize", "30");
		newInfomap.put("RefreshTime", "1900-1-1");
		String newInfoJson = constructJson(newInfomap);
		Parameter newInfoparameter = new Parameter("informationInterface",
				"getInfoListByBrand", newInfoJson);
		
		List<Parameter> list = new ArrayList<AbsAction.Parameter>();
		list.add(newInfoparameter);
		
		requestData = constructMod(list);
	}
}
