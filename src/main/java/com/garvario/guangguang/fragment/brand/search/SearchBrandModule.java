/*
 * Parses the brand-search response, an array of call results. The Content.Result.ListInfo array of
 * the searchBrandList entry becomes a list of BrandDetail.
 */
package com.garvario.guangguang.fragment.brand.search;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBrandModule extends AbsModule{
	List<BrandDetail> list;
	@Override
	public void parseData() throws Exception {
		// Each array entry is matched on its Act. If several entries match, the last one wins; if
		// none matches, list stays null.
		backJson = (JSONArray)result;
		try {
			for(int i =0 ;i <backJson.length();i++){
				jsonObj = (JSONObject) backJson.get(i);
				String act = jsonObj.getString("Act");
				if(act.equals("searchBrandList")){
					list = parseSearchBrandList(jsonObj.getJSONObject("Content"));
				}
			}
		}catch (Exception e) {
			throw e;
		}
	}
	private List<BrandDetail> parseSearchBrandList(JSONObject Content)throws Exception{
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		try {
			JSONObject Result = (JSONObject) Content.get("Result");
			JSONArray ListInfo = Result.getJSONArray("ListInfo");
			for(int i =0 ;i < ListInfo.length();i++){
				JSONObject o = (JSONObject)ListInfo.opt(i);
				BrandDetail b = new BrandDetail();
				// BrandID arrives as a string and is parsed to an integer. A non-numeric value or
				// any missing key throws, and the exception propagates out of parseData.
				b.setBrandID(Integer.valueOf(o.getString("BrandID")));
				b.setBrandName(o.getString("BrandName"));
				b.setLogo(o.getString("Logo"));
				b.setBrandNameEn(o.getString("BrandNameEn"));
				b.setBrandSimpleName(o.getString("BrandSimpleName"));
				list.add(b);
			}
		}catch (Exception e) {
			throw e;
		}
	return list;	
	}
}
