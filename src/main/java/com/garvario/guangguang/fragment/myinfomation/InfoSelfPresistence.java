/*
 * Runs the user-info request as an uncached JSON HTTP task and hands the parsed modules back to
 * the fragment that started it. The load-more flag is read once, when the task object is built. It
 * decides whether results go to showOtherLoaded or to showLoaded.
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class InfoSelfPresistence extends HttpTask {
    // Taken when the task is built, so a later refresh or another screen can't reroute the reply.
    private final boolean isLoadMore = InfoNotificationFragment.isself_LoadMore;
    public InfoSelfPresistence(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        mUseCache = false;
        requestInstent = new JsonHttpRequest();
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> resultInfo) {
        // With no fragment, the result is dropped and no callback happens.
        if (baseFragment != null)
        {
            // The cast assumes the fragment is an InfoNotificationFragment whenever load-more was
            // set at construction.
            if(isLoadMore ==true)
            {
                ((InfoNotificationFragment)baseFragment).showOtherLoaded(resultInfo);
            }else
            {
                baseFragment.showLoaded(resultInfo);
            }
        }
    }
}
