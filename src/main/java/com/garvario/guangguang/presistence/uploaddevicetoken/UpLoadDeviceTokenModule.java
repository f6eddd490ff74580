/*
 * Reads the response to the combined token-upload and brand-update request. parseData routes each
 * array entry by its Act: the token result sets isSucess, and the brand result fills list and
 * updateTime through parseBrandList. Any parse error is rethrown, and fields already set by
 * earlier entries keep their values.
 */
package com.garvario.guangguang.presistence.uploaddevicetoken;

import android.util.Log;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpLoadDeviceTokenModule extends AbsModule {
    /**
     * Stays false unless an uploadANDROIDDeviceToken entry with Status "Success" is parsed.
     */
    public boolean isSucess=false;
    public List<BrandDetail> list;
    public String updateTime;
    @Override
    public void parseData() throws Exception {
        String sortOfAct;
        backJson=(JSONArray)result;
        try{
            // Entries with any other Act are ignored; a repeated Act overwrites the earlier
            // result, and a response without the brand entry leaves list null.
            for(int i=0;i<backJson.length();i++){
                jsonObj=(JSONObject)backJson.get(i);
                sortOfAct=jsonObj.getString("Act");
                if(sortOfAct.equals("uploadANDROIDDeviceToken")){
                    isSucess=parseUpLoadDeviceToken(jsonObj.getJSONObject("Content"));
                }else if(sortOfAct.equals("getUpdatedBrandList")){
                    list=parseBrandList(jsonObj.getJSONObject("Content"));
                }
            }
        }catch(Exception e){
            throw e;
        }
    }
    /**
     * Returns true only for an exact, case-sensitive Status of "Success"; "success" or "Failed"
     * give false, and a missing Result or Status throws.
     */
    private boolean parseUpLoadDeviceToken(JSONObject Content) throws Exception{
        String status;
        JSONObject mJResult;
        try{
            mJResult=(JSONObject)Content.get("Result");
            status = mJResult.getString("Status");
            if(status.equals("Success")){
                Log.i("UpLoadDeviceToken","Success");
                return true;
            }else{
                return false;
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
            // updateTime is stored before the brands are read, so a bad entry later in the array
            // still leaves the new time behind.
            updateTime=detailInfo.getString("UpdateTime");
            for(int i=0;i<listInfo.length();i++){
                JSONObject brand=(JSONObject)listInfo.opt(i);
                BrandDetail mBrand=new BrandDetail();
                mBrand.setBrandID(Integer.valueOf(brand.getString("BrandID")));
                mBrand.setBrandName(brand.getString("BrandName"));
                mBrand.setLogo(brand.getString("Logo"));
                mBrand.setOrderNum(Integer.valueOf(brand.getString("OrderNum")));
                // Here IsDeleted is required: getString throws if the key is absent, so a single
                // such entry aborts the whole list.
                mBrand.setIsDeleted(brand.getString("IsDeleted"));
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
