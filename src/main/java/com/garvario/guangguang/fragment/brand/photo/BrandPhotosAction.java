/*
 * Builds the request for a brand's photos as a single galleryInterface call to
 * getPhotoListByBrandAll, asking for page 1 with a page size of 10000, so the whole list comes
 * back in one reply and BrandPhotoAlbumFragment pages it locally.
 */
package com.garvario.guangguang.fragment.brand.photo;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandPhotosAction extends AbsAction{
String position;
String brandID;
	public BrandPhotosAction(String brandID){
		this.brandID = brandID;
	}
	public void constructRequest(){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("DeviceID","2");
		map.put("BrandID", brandID);
		map.put("PageIndex","1");
		map.put("PageSize","10000");
		map.put("RefreshTime", IConstants.getPhotoTime());
		String value = constructJson(map);
		Parameter p = new Parameter("galleryInterface","getPhotoListByBrandAll",value);
		List<Parameter> list = new ArrayList<AbsAction.Parameter>();
		list.add(p);
		requestData = constructMod(list);
	}
	
}
