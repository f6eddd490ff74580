/*
 * Parses the product-detail response into a ProductInfo for MyIntegralexChangeFrament, which reads
 * the productInfo field after a successful load. The raw result is treated as a JSON array of
 * entries, and only the entry whose "Act" is "getProductDetail" is parsed, from its Content.Result
 * object.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分兑换
 */
public class MyIntegralexChangeModule extends AbsModule {

	/**
	 * Filled by parseData from the "getProductDetail" entry. It stays as it was if no such entry
	 * comes; if parsing throws, the exception is passed on to the caller.
	 */
	ProductInfo productInfo;

	@Override
	public void parseData() throws Exception {

		// The response is expected to be a JSON array; any other type makes the cast throw.
		this.backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// If several entries match, the last one wins; an entry without "Act" makes
				// getString throw.
				if (jsonObj.getString("Act").equals("getProductDetail")) {
					productInfo = parserProductDetail(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns null for a null Content; otherwise Status is always set and the remaining fields
	 * only when DetailInfo is present.
	 */
	private ProductInfo parserProductDetail(JSONObject person) throws Exception {
		ProductInfo productInfo = new ProductInfo();
		List<String> picList = new ArrayList<String>();
		if (person == null) {
			productInfo = null;
		} else {
			JSONObject person1;
			try {
				person1 = (JSONObject) person.get("Result");
				productInfo.setStatus(person1.getString("Status"));
				if (person1.has("DetailInfo")) {
					JSONObject detailInfo = (JSONObject) person1.get("DetailInfo");
					// PictureList is read before the other fields, so a response without it throws
					// before any detail field is set.
					JSONArray picArray = detailInfo.getJSONArray("PictureList");

					productInfo.setStartDate(detailInfo.getString("StartDate"));
					productInfo.setEndDate(detailInfo.getString("EndDate"));
					productInfo.setLogo(detailInfo.getString("Logo"));
					productInfo.setNum(detailInfo.getString("Num"));
					productInfo.setProductPrice(detailInfo.getString("ProductPrice"));
					productInfo.setExchange(detailInfo.getString("Exchange"));
					productInfo.setRemain_Num(detailInfo.getString("Remain_Num"));

					productInfo.setProductCode(detailInfo.getString("ProductCode"));
					productInfo.setProductDetail(detailInfo.getString("ProductDetail"));
					productInfo.setProductID(detailInfo.getString("ProductID"));
					productInfo.setProductName(detailInfo.getString("ProductName"));
					productInfo.setProductScore(detailInfo.getString("ProductScore"));
					productInfo.setProductType(detailInfo.getString("ProductType"));
					productInfo.setShopAddress(detailInfo.getString("ShopAddress"));
					productInfo.setShopName(detailInfo.getString("ShopName"));
					productInfo.setShopTel(detailInfo.getString("ShopTel"));

					for (int i = 0; i < picArray.length(); i++) {
						// Pictures keep their server order; the fragment only displays the first
						// one.
						picList.add(picArray.optString(i));
					}
					productInfo.setPictureList(picList);
				}
			} catch (Exception e) {
				throw e;
			}

		}

		return productInfo;

	}

}
