/*
 * Turns the floor-and-brand response into a list of floors, each holding its brands. parseData
 * scans the response array for the entry whose "Act" is "getShopFloorBrand_v2" and parses its
 * Content.Result.FloorListInfo. FloorsOfShopFragment reads the list field once the task finishes.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorsOfShopModule extends AbsModule {

	/**
	 * Stays null when no entry matches. If several entries match, the last one wins.
	 */
	List<SingleFloorInfo> list;
	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for(int i = 0; i< backJson.length(); i++){
				jsonObj = (JSONObject) backJson.get(i);
				if(jsonObj.getString("Act").equals("getShopFloorBrand_v2")){
					list = parserFloorInfo(jsonObj.getJSONObject("Content"));
				}
			}

		} catch (Exception e) {
			// Any parse error goes out of parseData to the caller.
			throw e;
		}

	}
	private List<SingleFloorInfo> parserFloorInfo(JSONObject person)throws Exception {
		List<SingleFloorInfo> list = new ArrayList<SingleFloorInfo>();
		if(person == null){
			// A null Content gives a null list instead of an empty one.
			list = null;
		}else{
			try {
				JSONObject jsonresult = (JSONObject) person.get("Result");
				JSONArray listInfo = jsonresult.getJSONArray("FloorListInfo");
				for(int j = 0; j < listInfo.length(); j++){
					SingleFloorInfo singleFloorInfo = new SingleFloorInfo();

					JSONObject pic = (JSONObject) listInfo.opt(j);
					// getString throws when a key is missing, so one incomplete floor or brand
					// fails the whole parse.
					singleFloorInfo.setFloorName(pic.getString("FloorName"));

					JSONArray brandList = pic.getJSONArray("BrandList");
					List<BrandDetail> Brandlist = new ArrayList<BrandDetail>();
					if(brandList == null){

					}else{
						for(int i = 0; i < brandList.length(); i++){
							BrandDetail  brand = new BrandDetail ();

							JSONObject obj = (JSONObject) brandList.opt(i);
							brand.setShopName(obj.getString("ShopName"));
							brand.setBrandName(obj.getString("BrandName"));
							// ShopID arrives as a string and is stored as the brand ID. A
							// non-numeric value throws NumberFormatException.
							brand.setBrandID(Integer.valueOf(obj.getString("ShopID")));
							brand.setBrandNameEn(obj.getString("BrandNameEn"));
							brand.setCard(obj.getString("Card"));
							brand.setBrandSimpleName(obj.getString("BrandSimpleName"));
							brand.setLogo(obj.getString("Logo"));
							// Kept as a string. SingleFloorFragment parses it to decide whether a
							// row opens the shop detail.
							brand.setYunposShopID(obj.getString("YunposShopID"));
							Brandlist.add(brand);
						}
					}
					singleFloorInfo.setList(Brandlist);
					list.add(singleFloorInfo);
				}
			} catch (Exception e){
				throw e;
			}
		}
		return list;

	}

	/**
	 * Serializable and holds one floor's name and its brands, in response order.
	 */
	public class SingleFloorInfo implements Serializable{
		String FloorName;
		List<BrandDetail> list;

		public String getFloorName() {
			return FloorName;
		}

		public void setFloorName(String floorName) {
			FloorName = floorName;
		}

		public List<BrandDetail> getList() {
			return list;
		}

		public void setList(List<BrandDetail> list) {
			this.list = list;
		}
	}


}
