/*
 * Runs the product-exchange request as an HttpTask with caching turned off and a JSON request,
 * then hands the parsed module map to the fragment's showClick.
 */
package com.garvario.guangguang.presistence.exchangeproduct;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ExchangeProductPresistence  extends HttpTask {
    public ExchangeProductPresistence(BaseFragment findFragment) {
        baseFragment = findFragment;
        mUseCache =false;
        requestInstent = new JsonHttpRequest();
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        // With a null fragment the result is processed only by the base class.
        if(baseFragment != null){
            baseFragment.showClick(result);
        }
    }
}
