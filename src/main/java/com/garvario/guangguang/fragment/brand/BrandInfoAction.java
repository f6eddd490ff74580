/*
 * Builds one request that bundles four remote calls for a brand page: the brand detail, the
 * brand's shops near the current position, its information list, and its comments. Each call's
 * fields are turned into JSON by constructJson and wrapped in a Parameter that names an interface
 * and a method. constructMod then combines the list into requestData.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandInfoAction extends AbsAction {
	
	/**
	 * brandID is sent in all four calls, and cityID is sent as RegionID in the shop and
	 * information calls.
	 */
	String brandID;
	String cityID;

	public BrandInfoAction(String brandID, String cityID) {
		this.brandID = brandID;
		this.cityID = cityID;
	}

	@Override
	public void constructRequest() {
		 
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("DeviceID", "2");
			map.put("BrandID", brandID);
			String shopDetailJson = constructJson(map);
			Parameter parameter = new Parameter("brandInterface",
					"getBrandDetail", shopDetailJson);
			HashMap<String, String> newInfomap = new HashMap<String, String>();
			newInfomap.put("DeviceID", "2");
			newInfomap.put("RegionID", cityID);
			newInfomap.put("BrandID", brandID);
			// Asks for info types 1 and 2 joined by "|", the first page of 30, with a fixed early
			// RefreshTime.
			newInfomap.put("InfoType", "1|2");
			newInfomap.put("PageIndex", "1");
			newInfomap.put("PageSize", "30");
			newInfomap.put("RefreshTime", "1900-1-1");
			String newInfoJson = constructJson(newInfomap);
			Parameter newInfoparameter = new Parameter("informationInterface",
					"getInfoListByBrand", newInfoJson);
			HashMap<String, String> partShopmap = new HashMap<String, String>();
			partShopmap.put("DeviceID", "2");
			partShopmap.put("RegionID", cityID);
			partShopmap.put("BrandID", brandID);
			// Coordinates are read from IConstants when the request is built, so the shop list
			// uses the position held at that moment.
			partShopmap.put("Longitude", String.valueOf(IConstants.lon));
			partShopmap.put("Latitude", String.valueOf(IConstants.lat));
			partShopmap.put("PageSize", "100");
			partShopmap.put("PageIndex", "1");
			String partShopJson = constructJson(partShopmap);
			Parameter partShopParameter = new Parameter("shopInterface",
					"getShopListByBrand", partShopJson);
			HashMap<String, String> commentmap = new HashMap<String, String>();
			commentmap.put("DeviceID", "2");
			commentmap.put("BrandID", brandID);
			commentmap.put("PageIndex", "1");
			commentmap.put("PageSize", "10");
			commentmap.put("RefreshTime", IConstants.getCommentTime());
			String commentJson = constructJson(commentmap);
			Parameter commentParameter = new Parameter("commentInterface",
					"getCommentListByBrand", commentJson);
			// List order is detail, shops, info, comments, which differs from the order in which
			// the maps are built.
			List<Parameter> list = new ArrayList<Parameter>();
			list.add(parameter);
			list.add(partShopParameter);
			list.add(newInfoparameter);
			list.add(commentParameter);

			// requestData is inherited from AbsAction and holds the combined request.
			requestData = constructMod(list);
	}

}
