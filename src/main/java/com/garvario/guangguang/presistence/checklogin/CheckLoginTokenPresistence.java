/*
 * Runs the checktoken request as an HttpTask that sends JSON and, once the parsed modules come
 * back, passes the result map to the owning fragment's showLoadMore.
 */
package com.garvario.guangguang.presistence.checklogin;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class CheckLoginTokenPresistence extends HttpTask {

    public CheckLoginTokenPresistence(BaseFragment findFragment) {
        baseFragment = findFragment;
        requestInstent = new JsonHttpRequest();
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        // With a null fragment the result is handled only by the base class.
        if (baseFragment != null) {
            baseFragment.showLoadMore(result);
        }
    }
}
