/*
 * Turns the JSON array returned by a brand-update call into BrandDetail objects and the server's
 * new update time. parseData finds the getUpdatedBrandList entry and hands its Content to
 * parseBrandList, which fills both public fields. Callers read list and updateTime after parsing.
 */
package com.garvario.guangguang.presistence.updatebrand;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBrandModule extends AbsModule {
    public List<BrandDetail> list;
    public String updateTime;
    @Override
    public void parseData() throws Exception {
        JSONObject mJGGBrand;
        backJson=(JSONArray)result;
        try{

            // Entries are matched by Act, so their order does not matter; if several match, the
            // last one wins, and if none does, list stays null.
            for(int i=0;i<backJson.length();i++){
                jsonObj=(JSONObject)backJson.get(i);
                if(jsonObj.getString("Act").equals("getUpdatedBrandList")){
                    mJGGBrand=jsonObj.getJSONObject("Content");
                    list=parseBrandList(mJGGBrand);
                }
            }
        }catch(Exception e){
            throw e;
        }

    }
    private List<BrandDetail> parseBrandList(JSONObject GGBrand) throws Exception{

        List<BrandDetail> list=new ArrayList<BrandDetail>();
        JSONObject mJResult;
        JSONArray listInfo;
        try {
            mJResult=(JSONObject)GGBrand.get("Result");
            listInfo=mJResult.getJSONArray("ListInfo");
            JSONObject detailInfo=mJResult.getJSONObject("DetailInfo");
            // updateTime is set before any brand is read, so a failure on a later entry leaves the
            // new time stored while the list field is not assigned.
            updateTime=detailInfo.getString("UpdateTime");
            for(int i=0;i<listInfo.length();i++){
                JSONObject brand=(JSONObject)listInfo.opt(i);
                BrandDetail mBrand=new BrandDetail();
                // BrandID and OrderNum arrive as strings, e.g. "15" becomes 15; a non-numeric
                // value throws NumberFormatException.
                mBrand.setBrandID(Integer.valueOf(brand.getString("BrandID")));
                mBrand.setBrandName(brand.getString("BrandName"));
                mBrand.setLogo(brand.getString("Logo"));
                mBrand.setOrderNum(Integer.valueOf(brand.getString("OrderNum")));
                // optString lets an entry without IsDeleted through as an empty string, while
                // every other key here is required and getString throws when it is absent.
                mBrand.setIsDeleted(brand.optString("IsDeleted"));
                mBrand.setAtoZ(brand.getString("AtoZ"));
                mBrand.setBrandNameEn(brand.getString("BrandNameEn"));
                mBrand.setBrandSimpleName(brand.getString("BrandSimpleName"));
                list.add(mBrand);
            }
        }catch(Exception e){
            throw e;

        }
        return list;
    }
}
