/*
 * Task that sends the token-and-brand request as JSON with mUseCache switched off. Its
 * onPostExecute does not call super.onPostExecute, so whatever HttpTask does there is skipped for
 * this request.
 */
package com.garvario.guangguang.presistence.uploaddevicetoken;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UpLoadDeviceTokenPresistence extends HttpTask {

    public UpLoadDeviceTokenPresistence(Context context){
        this.context=context;
        mUseCache=false;
        requestInstent=new JsonHttpRequest();

    }
    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
       if(context!=null){
       }
    }


}
