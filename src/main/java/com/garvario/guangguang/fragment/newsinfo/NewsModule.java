/*
 * Parses the server reply for an info-detail request into a ShopAndBrandNewProduct that
 * NewsFragment reads after loading. parseData scans the inherited result array for getInfoDetail
 * entries and hands each one's Content object to parseNewProduct. Unlike DiscountModule, it reads
 * only the detail fields and picture URLs, not the shop list.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ShopAndBrandNewProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsModule extends AbsModule {
	ShopAndBrandNewProduct shopAndBrandNewProduct;
	@Override
	public void parseData() throws Exception {
		backJson= (JSONArray)result;
		try{
			for(int i=0;i<backJson.length();i++){
			    jsonObj=(JSONObject) backJson.get(i);
			    
			    // Only getInfoDetail entries are parsed, and the last one wins. An exception ends
			    // the loop and is passed on to the caller.
			    if(!(jsonObj.getString("Act").equals("getInfoDetail"))){
				     continue;
			    }
			    
			    shopAndBrandNewProduct=parseNewProduct(jsonObj.getJSONObject("Content"));
			}
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * A null argument returns a product with no field set. Otherwise every detail key and the
	 * PictureUrl array under Result.DetailInfo must be present, or a JSONException reaches
	 * parseData and then the caller.
	 */
	private ShopAndBrandNewProduct parseNewProduct(JSONObject person) throws Exception {
	
		ShopAndBrandNewProduct shopNewProduct = new ShopAndBrandNewProduct();
		JSONObject item = null;
		if (person != null) {
			try {
				// A missing Result or DetailInfo throws, and a value of another type fails the
				// cast.
				item = (JSONObject) ((JSONObject) person.get("Result")).get("DetailInfo");
				List<String> list = new ArrayList<String>();
				shopNewProduct.setInfoID(item.getString("InfoID"));
				shopNewProduct.setInfoTitle(item.getString("InfoTitle"));
				shopNewProduct.setInfoContent(item.getString("InfoContent"));
				shopNewProduct.setBegintime(item.getString("BeginTime"));
				shopNewProduct.setEndTime(item.getString("EndTime"));
				shopNewProduct.setCollectCount(item.getString("CollectCount"));
				shopNewProduct.setCommentCount(item.getString("CommentCount"));

				JSONArray arry = item.getJSONArray("PictureUrl");
				for (int i = 0; i < arry.length(); i++) {

					String str = arry.getString(i);
					list.add(str);
				}
				// An empty PictureUrl array yields an empty list, which NewsFragment handles by
				// adding no pages.
				shopNewProduct.setPictureUrlList(list);

			} catch (Exception e) {
				throw e;
			}
		}
		return shopNewProduct;
    }

}
