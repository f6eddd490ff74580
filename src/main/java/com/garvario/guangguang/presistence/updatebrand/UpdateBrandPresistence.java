/*
 * Task that sends a brand-update request as JSON, using the caller's Context and a JsonHttpRequest
 * chosen in the constructor. Its onPostExecute runs the base handling from HttpTask first and does
 * nothing further with the result.
 */
package com.garvario.guangguang.presistence.updatebrand;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UpdateBrandPresistence extends HttpTask {

    public UpdateBrandPresistence(Context context){

        this.context=context;
        requestInstent= new JsonHttpRequest();

    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        if(context!=null) {
        }
    }
}
