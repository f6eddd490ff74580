/*
 * Runs the payListItemCheck request as an uncached JSON HttpTask tied to a Context instead of a
 * fragment, and returns the parsed modules to a CaptureActivity.
 */
package com.garvario.guangguang.presistence.getgoods;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;
import com.garvario.guangguang.zxing.CaptureActivity;

import java.util.HashMap;

public class GetGoodsPresistence extends HttpTask {

    public GetGoodsPresistence(Context context) {
        super();
        this.context = context;
        requestInstent = new JsonHttpRequest();
        mUseCache =false;
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        // The context must be a CaptureActivity or the cast fails; the base class's onPostExecute
        // is not called here.
        if (context != null) {
             ((CaptureActivity)context).showLoaded(result);
        }
    }
}
