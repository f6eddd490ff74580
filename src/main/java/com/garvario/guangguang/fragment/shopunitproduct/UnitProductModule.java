/*
 * Turns the JSON array of an HTTP reply into a ProductInfo. parseData scans every element for the
 * one whose "Act" is "getProductDetail" and stores its parsed product in info, which
 * UnitProductInfoFragment reads once the request finishes.
 */
package com.garvario.guangguang.fragment.shopunitproduct;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单件产品详情
 */
public class UnitProductModule extends AbsModule {
    //信息
    public String message;
    public ProductInfo info;
    @Override
    public void parseData() throws Exception {
        // result must be a JSONArray, or the cast throws; if several elements match, the last one
        // wins.
        backJson = (JSONArray) result;
        try {
            for (int i = 0; i < backJson.length(); i++) {
                jsonObj = (JSONObject) backJson.get(i);
                if (jsonObj.getString("Act").equals("getProductDetail")) {
                    // Passes the "DetailInfo" object, and parseProductDetail reads a nested
                    // "DetailInfo" inside it. The fields are taken from that inner level.
                    info = parseProductDetail(jsonObj.getJSONObject("DetailInfo"));
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 解析单个商品
     */
    private ProductInfo parseProductDetail(JSONObject person) throws Exception {

        // Returns null for a null argument. If the inner "DetailInfo" is missing or JSON null, it
        // returns an empty ProductInfo with no fields set; any missing field inside it throws
        // JSONException to the caller.
        ProductInfo info = new ProductInfo();

        if (person == null) {
            info = null;
        } else

            try {
                if (!person.isNull("DetailInfo")) {
                    JSONObject stut = (JSONObject) person.get("DetailInfo");
                    info.setProductID(stut.getString("ID"));
                    info.setLogo(stut.getString("Logo"));
                    info.setProductName(stut.getString("Product_Name"));
                    info.setPicturePath(stut.getString("PicturePath"));
                    info.setProduct_Detail(stut.getString("Product_Detail"));
                    info.setProductPrice(stut.getString("Product_Price"));
                    info.setExChange_Num(stut.getString("ExChange_Num"));
                    info.setRemain_Num(stut.getString("Remain_Num"));

                }


            } catch (Exception e) {
                throw e;
            }


        return info;
    }
}
