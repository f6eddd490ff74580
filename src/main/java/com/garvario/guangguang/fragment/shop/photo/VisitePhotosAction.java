/*
 * Builds the request that fetches all photos of one shop. It makes a single
 * galleryInterface/getPhotoListByShopAll call for page 1 with a page size of 10000, so one page
 * covers the whole list, and sends RefreshTime from IConstants.getPhotoTime().
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitePhotosAction extends AbsAction {

	String shopID;
	public VisitePhotosAction(String shopID) {
		this.shopID=shopID;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("ShopID", shopID);
		map.put("PageIndex", "1");
		map.put("PageSize", "10000");
		map.put("RefreshTime",IConstants.getPhotoTime());
		
		// The map is turned into JSON, wrapped as one Parameter and stored in requestData for the
		// task to send.
		String json=constructJson(map);
		Parameter parameter=new AbsAction.Parameter("galleryInterface","getPhotoListByShopAll", json);
		List<AbsAction.Parameter> list =new ArrayList<AbsAction.Parameter>();
		list.add(parameter);
		requestData=constructMod(list);
		
	}

}
