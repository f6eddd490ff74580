/*
 * Builds one request carrying two calls. The first uploads this device's token under
 * pushInterface, and the second asks brandInterface for brands updated since updateTime.
 * constructMod packs both into requestData, and UpLoadDeviceTokenModule reads both answers from
 * the same response.
 */
package com.garvario.guangguang.presistence.uploaddevicetoken;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpLoadDeviceTokenAction extends AbsAction {
    String updateTime;
    Context context;
    public UpLoadDeviceTokenAction(Context context,String updateTime){
        this.context=context;
        this.updateTime=updateTime;
    }
    @Override
    public void constructRequest() {
        Parameter mUpLoadDeviceToken;
        Parameter mUpdateBrand;
        // context is first used here, so it must be non-null when constructRequest runs; reading
        // the device ID needs the phone-state permission on Android.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        HashMap<String,String> mData;
        String mJDataToken;
        String mJDataBrand;
        //上传设备token
        mData=new HashMap<String,String>();
        // The token is the TelephonyManager device ID with "_1" appended, e.g. "ABC" becomes
        // "ABC_1"; a null ID becomes "null_1" through string concatenation.
        mData.put("DeviceToken",mTelephonyManager.getDeviceId()+"_1");
        mJDataToken=constructJson(mData);
        mUpLoadDeviceToken=new Parameter("pushInterface","uploadANDROIDDeviceToken",mJDataToken);
        List<Parameter> list=new ArrayList<Parameter>();
        list.add(mUpLoadDeviceToken);

        // brand list updated since the given time
        mData=new HashMap<String,String>();
        mData.put("DeviceID","2");
        mData.put("LastUpdateTime",updateTime);
        mJDataBrand=constructJson(mData);
        mUpdateBrand=new Parameter("brandInterface","getUpdatedBrandList",mJDataBrand);
        list.add(mUpdateBrand);
        requestData=constructMod(list);
    }
}
