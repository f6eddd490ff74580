/*
 * Runs the product-detail request through HttpTask with a JsonHttpRequest and caching turned off,
 * then hands the result map to the fragment's showLoaded in onPostExecute, unless no fragment was
 * given.
 */
package com.garvario.guangguang.fragment.shopunitproduct;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 单件产品查询请求
 */
public class UnitProductPresistence extends HttpTask {
    public UnitProductPresistence(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        requestInstent = new JsonHttpRequest();
        mUseCache = false;   //不缓存
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        if (baseFragment != null) {
            baseFragment.showLoaded(result);
        }
    }
}
