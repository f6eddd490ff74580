/*
 * Builds the request body for fetching brands changed since a given time. It holds a single
 * brandInterface/getUpdatedBrandList parameter, which the inherited constructMod packs into
 * requestData.
 */
package com.garvario.guangguang.presistence.updatebrand;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateBrandAction extends AbsAction {
    String updateTime;
    public UpdateBrandAction(String updateTime){
        this.updateTime=updateTime;
    }
    public void constructRequest() {
        Parameter mUpdateBrand;
        HashMap<String,String> mData=new HashMap<String,String>();
        mData.put("DeviceID","2");
        // updateTime is passed through unchanged, so whatever the caller stored, including null,
        // goes into the JSON map as it is.
        mData.put("LastUpdateTime",updateTime);
        String mJDataBrand=constructJson(mData);
        mUpdateBrand=new Parameter("brandInterface","getUpdatedBrandList",mJDataBrand);
        List<Parameter> list=new ArrayList<Parameter>();
        list.add(mUpdateBrand);
        requestData=constructMod(list);
    }
}
