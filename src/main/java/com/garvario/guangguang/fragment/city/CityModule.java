/*
 * Parses the city-list reply. parseData walks the response array for the entry whose Act is
 * getCityList and turns its Content into cityList, a list of maps with CityID and CityName that
 * CityFragment reads after loading.
 */
package com.garvario.guangguang.fragment.city;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * Description:请求城市列表服务器json数据解析
 */
public class CityModule extends AbsModule {
	
	JSONObject jsonObj;
	JSONArray resultArray;
	public List<Map<String,String>> cityList;

	public CityModule() {}
	
	@Override
	public void parseData() throws Exception {

		resultArray = (JSONArray) result;
		for (int i = 0; i < resultArray.length(); i++) {
			jsonObj = (JSONObject) resultArray.get(i);
			// If no entry matches, cityList keeps its earlier value, which is null on a fresh
			// module.
			if (jsonObj.getString("Act").equals("getCityList")) {
				cityList = parseCityList(jsonObj
						.getJSONObject("Content"));
			}
		}

	}
	
	/**
	 * 将itemList中所有item的json对象转换为arraylist对象
	 * 
	 * @param person
	 *            返回的json数据
	 * @return List
	 * @throws Exception 
	 */
	private List<Map<String, String>> parseCityList(JSONObject person) throws Exception {
		try {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			// Expects Content.Result.ListInfo. A missing key or a missing CityID or CityName makes
			// the org.json getters throw, and the exception is rethrown unchanged to the caller.
			JSONArray ListInfo = ((JSONObject) (person.get("Result")))
					.getJSONArray("ListInfo");
			for (int i = 0; i < ListInfo.length(); i++) {
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("CityID", jsonObj.getString("CityID"));
				map.put("CityName", jsonObj.getString("CityName"));
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			throw e;
		}
	}

}
