/*
 * Parses the product-list reply into ProductInfo items. parseData finds the array entry whose Act
 * is getProductList and passes its DetailInfo object to parseProductInfo, which reads that
 * object's own DetailInfo array. Every exception is rethrown to the caller.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团联盟商家module
 * 
 */
public class ShopInfoUnitModule extends AbsModule {

	public List<ProductInfo> unitInfoList;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// The reply nests the data: the entry's DetailInfo object holds a further
				// DetailInfo array. A later matching entry overwrites unitInfoList.
				if (jsonObj.getString("Act").equals("getProductList")) {
					unitInfoList = parseProductInfo(jsonObj
							.getJSONObject("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private List<ProductInfo> parseProductInfo(JSONObject content)
			throws Exception {
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		JSONArray ListInfo;
		JSONObject jsonObj;
		try {
			// An absent or JSON-null inner DetailInfo yields an empty list instead of an error,
			// but any missing item key still throws.
			if (!content.isNull("DetailInfo")) {
				ListInfo = content.getJSONArray("DetailInfo");
				for (int i = 0; i < ListInfo.length(); i++) {
					jsonObj = (JSONObject) ListInfo.opt(i);
					ProductInfo unitInfo = new ProductInfo();
					unitInfo.setProductID(jsonObj.getString("ID"));
					unitInfo.setProductName(jsonObj.getString("Product_Name"));
					unitInfo.setExChange_Num(jsonObj.getString("ExChange_Num"));
					unitInfo.setRemain_Num(jsonObj.getString("Remain_Num"));
					unitInfo.setLogo(jsonObj.getString("Logo"));
					unitInfo.setProductPrice(jsonObj.getString("Product_Price"));
					list.add(unitInfo);
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return list;
	}
}
