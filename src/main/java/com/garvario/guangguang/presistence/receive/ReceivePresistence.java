/*
 * Runs the ExchangeCode request as an uncached JSON HttpTask and, after the base class processes
 * the parsed modules, passes them to the fragment's showClick, the same callback the product
 * exchange uses.
 */
package com.garvario.guangguang.presistence.receive;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ReceivePresistence extends HttpTask {
    public ReceivePresistence(BaseFragment findFragment) {
        baseFragment = findFragment;
        requestInstent = new JsonHttpRequest();
        mUseCache = false;
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        super.onPostExecute(result);
        if (baseFragment != null) {
            baseFragment.showClick(result);
        }
    }
}
