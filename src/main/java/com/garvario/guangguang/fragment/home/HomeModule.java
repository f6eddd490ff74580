/*
 * Parses the home screen's combined response into three public lists. parseData treats result as a
 * JSON array whose items each carry an "Act" name and a "Content" object, and hands the content to
 * the parser for that name: getUpdateHomeInfoList to parserHome, getNearbyInfoList to
 * parseHomeDiscountInfo and getCityList to parseCityList. Each parser reads
 * Content.Result.ListInfo and builds one entry per array element. A missing key makes the org.json
 * getters throw, and every catch rethrows, so the exception reaches the caller of parseData.
 */
package com.garvario.guangguang.fragment.home;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.DiscountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModule extends AbsModule {
	
	public List<HomeInfo> list;
	public List<DiscountInfo> nearInfoList;
	public List<Map<String, String>> cityList;
	
	/**
	 * Working references kept as fields while parsing; jsonObj holds the response item currently
	 * being dispatched.
	 */
	JSONArray backJson;
	JSONObject jsonObj;
	@Override
	public void parseData() throws Exception{
		try {
			backJson = (JSONArray) (this.result);
			
			// nearInfoList and cityList start empty so they are non-null even when the response
			// lacks their act; list is only assigned when getUpdateHomeInfoList appears and is
			// otherwise left as it was, null on a fresh module.
			nearInfoList = new ArrayList<DiscountInfo>();
			cityList = new ArrayList<Map<String,String>>();
			
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Unknown act names are skipped, and if an act appears twice the later entry
				// replaces the earlier list.
				String sortOfAct = jsonObj.getString("Act");

				if (sortOfAct.equals("getUpdateHomeInfoList")) {
					list = parserHome(jsonObj.getJSONObject("Content"));
				} else if (sortOfAct.equals("getNearbyInfoList")) {
					nearInfoList = parseHomeDiscountInfo( jsonObj.getJSONObject("Content"));
				} else if(sortOfAct.equals("getCityList")){
					cityList = parseCityList( jsonObj.getJSONObject("Content"));
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
	}

	private List<Map<String, String>> parseCityList(JSONObject person)
			throws Exception {
		
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		try {
			JSONObject stuts = (JSONObject) person.get("Result");
			JSONArray ListInfo = stuts.getJSONArray("ListInfo");

			for (int i = 0; i < ListInfo.length(); i++) {
				// Each element must be an object holding CityID and CityName, otherwise the cast
				// or getString throws.
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);

				Map<String, String> map = new HashMap<String, String>();
				// An element with CityID "10" and CityName "A" becomes a map with exactly those
				// two keys and values.
				map.put("CityID", jsonObj.getString("CityID")); // id
				map.put("CityName", jsonObj.getString("CityName"));
				list.add(map);
			}
		} catch (Exception e) {
			throw e;
		}
		return list;
	}

	
	private List<DiscountInfo> parseHomeDiscountInfo(JSONObject person)
			throws Exception {
		List<DiscountInfo> list = new ArrayList<DiscountInfo>();
		try {
			JSONObject stuts = (JSONObject) person.get("Result");
			JSONArray ListInfo = stuts.getJSONArray("ListInfo");
			// DetailInfo and its RefreshTime must be present, because getJSONObject and getString
			// throw when a key is missing.
			JSONObject DetailInfo = stuts.getJSONObject("DetailInfo");
			String RefreshTime = DetailInfo.getString("RefreshTime");

			for (int i = 0; i < ListInfo.length(); i++) {
				JSONObject jsonObj = (JSONObject) ListInfo.opt(i);

				// 将json对象数据存放入 DiscountInfo 对象中
				DiscountInfo discountInfo = new DiscountInfo();
				discountInfo.setInfoID(jsonObj.getString("InfoID"));
				discountInfo.setInfoTitle(jsonObj.getString("InfoTitle"));
				discountInfo.setInfoType(jsonObj.getString("InfoType"));
				discountInfo.setBeginTime(jsonObj.getString("BeginTime"));
				discountInfo.setEndTime(jsonObj.getString("EndTime"));
				// Stored through setPictrueUrl, the spelling DayRecommendFragment reads back with
				// getPictrueUrl.
				discountInfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
				// Distance is kept as the raw string; DayRecommendFragment only appends "m" to it.
				discountInfo.setDistance(jsonObj.getString("Distance"));
				discountInfo.setShopName(jsonObj.getString("ShopName"));
				list.add(discountInfo);
			}
		} catch (Exception e) {
			throw e;
		}
		return list;
	}

	/**
	 * 解析首页信息
	 */
	private List<HomeInfo> parserHome(JSONObject person) throws Exception {
		List<HomeInfo> list = new ArrayList<HomeInfo>();
		try {
			JSONObject stuts = (JSONObject) person.get("Result");
			JSONArray jsonArray = stuts.getJSONArray("ListInfo");
			// DetailInfo must be present for parsing to succeed, even though only ListInfo fills
			// the entries.
			JSONObject jsonOD = stuts.getJSONObject("DetailInfo");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.opt(i);
				HomeInfo homeInfo = new HomeInfo();
				homeInfo.setInfoID(item.getString("InfoID"));
				homeInfo.setInfoTitle(item.getString("InfoTitle"));
				homeInfo.setPictureUrl(item.getString("PictureUrl"));
				// The same PictureUrl value fills both PictureUrl and PictureOriUrl.
				homeInfo.setPictureOriUrl(item.getString("PictureUrl"));
				homeInfo.setSimpleIntro(item.getString("SimpleIntro"));
				homeInfo.setIsDeleted(item.getString("IsDeleted"));
				 homeInfo.setUpdateTime(item.getString("UpdateTime"));  
				list.add(homeInfo);
			}
		} catch (Exception e) {
			throw e;
		}
		return list;
	}

	/**
	 * One home screen entry, with every field kept as the string received from the server.
	 */
	public class HomeInfo implements Serializable {
		private String InfoID;
		private String PictureOriUrl;
		private String InfoTitle;
		private String PictureUrl;
		private String SimpleIntro;
		private String IsDeleted;
		private String UpdateTime;


		public String getInfoID() {
			return InfoID;
		}

		public void setInfoID(String infoID) {
			InfoID = infoID;
		}

		public String getInfoTitle() {
			return InfoTitle;
		}

		public void setInfoTitle(String infoTitle) {
			InfoTitle = infoTitle;
		}

		public String getPictureUrl() {
			return PictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			PictureUrl = pictureUrl;
		}

		public String getSimpleIntro() {
			return SimpleIntro;
		}

		public void setSimpleIntro(String simpleIntro) {
			SimpleIntro = simpleIntro;
		}

		public void setIsDeleted(String isDeleted) {
			IsDeleted = isDeleted;
		}

		public String getIsDeleted() {
			return IsDeleted;
		}

		public String getUpdateTime() {
			return UpdateTime;
		}

		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}

		public String getPictureOriUrl() {
			return PictureOriUrl;
		}

		public void setPictureOriUrl(String pictureOriUrl) {
			PictureOriUrl = pictureOriUrl;
		}


	}

}
