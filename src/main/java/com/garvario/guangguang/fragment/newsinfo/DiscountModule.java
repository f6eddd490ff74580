/*
 * Turns the server reply to an info-detail request into a ShopAndBrandNewProduct that also carries
 * the shops linked to the item. parseData reads the inherited result as a JSON array and skips
 * entries whose Act is not getInfoDetail. It passes each matching Content object to
 * parseNewProduct and keeps the outcome in the shopAndBrandNewProduct field, which callers read
 * once parsing ends. parseNewProduct fills the detail fields, the picture URLs and the shop
 * entries, and any missing key or wrong type throws back to the caller.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.HomeListInfoDetail;
import com.garvario.guangguang.shareclass.ShopAndBrandNewProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountModule extends AbsModule {
	/**
	 * Null until a getInfoDetail entry parses; with several such entries it holds the last one.
	 */
	ShopAndBrandNewProduct shopAndBrandNewProduct;
	@Override
	public void parseData() throws Exception {
		// A result that is not a JSONArray fails here with a ClassCastException before any entry
		// is read.
		backJson= (JSONArray)result;
		try{
			for(int i=0;i<backJson.length();i++){
			    jsonObj=(JSONObject) backJson.get(i);
			    
			    if(!(jsonObj.getString("Act").equals("getInfoDetail"))){
				     continue;
			    }
			    
			    // A parse exception ends the loop and is passed on to the caller; the field keeps
			    // its last value, which may be null.
			    shopAndBrandNewProduct=parseNewProduct(jsonObj.getJSONObject("Content"));
			}
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * A null argument yields a product with no field set. Otherwise Result.DetailInfo supplies the
	 * detail fields and the PictureUrl array, and Result.ListInfo supplies the shops. Each
	 * getString and getJSONArray throws JSONException when its key is absent, so the method either
	 * returns a fully filled product or throws.
	 */
	private ShopAndBrandNewProduct parseNewProduct(JSONObject person) throws Exception {
	
		ShopAndBrandNewProduct shopNewProduct = new ShopAndBrandNewProduct();
		JSONObject resultObject = null;
		JSONObject item = null;
		if (person != null) {
			try {
				resultObject = (JSONObject) person.get("Result");
				item = (JSONObject) resultObject.get("DetailInfo");
				List<String> list = new ArrayList<String>();
				shopNewProduct.setInfoID(item.getString("InfoID"));
				shopNewProduct.setInfoTitle(item.getString("InfoTitle"));
				shopNewProduct.setInfoContent(item.getString("InfoContent"));
				shopNewProduct.setBegintime(item.getString("BeginTime"));
				shopNewProduct.setEndTime(item.getString("EndTime"));
				shopNewProduct.setCollectCount(item.getString("CollectCount"));
				shopNewProduct.setCommentCount(item.getString("CommentCount"));
				

				// Picture URLs keep their array order, and an empty array gives an empty list
				// rather than null.
				JSONArray arry = item.getJSONArray("PictureUrl");
				for (int i = 0; i < arry.length(); i++) {

					String str = arry.getString(i);
					list.add(str);
				}
				shopNewProduct.setPictureUrlList(list);
				//商铺
				JSONArray listinfo = resultObject.getJSONArray("ListInfo");
				JSONObject jDetail;
				HomeListInfoDetail detail;
				// Each ListInfo element becomes one HomeListInfoDetail, and all eight of its keys
				// are required.
				ArrayList<HomeListInfoDetail> infoList = new ArrayList<HomeListInfoDetail>();
				for (int k = 0; k < listinfo.length(); k++) {
					// opt gives the element itself. A non-object element makes the cast throw, and
					// a null element fails on its first getString.
					jDetail = (JSONObject) listinfo.opt(k);
					detail = new HomeListInfoDetail();
					detail.setShopID(jDetail.getString("ShopID"));
					detail.setShopName(jDetail.getString("ShopName"));
					detail.setBrandID(jDetail.getString("BrandID"));
					detail.setBrandName(jDetail.getString("BrandName"));
					detail.setAddress(jDetail.getString("Address"));
					detail.setPhone(jDetail.getString("Phone"));
					detail.setWebSiteUrl(jDetail.getString("WebSiteUrl"));
					detail.setShopType(jDetail.getString("ShopType"));
					infoList.add(detail);
				}
				shopNewProduct.setHomeListInfoDetail(infoList);
			} catch (Exception e) {
				throw e;
			}
		}
		return shopNewProduct;
    }
}
