/*
 * Runs the delete request without the cache, using a JSON HTTP request, and when it finishes hands
 * the module map to the owning fragment's showDeleteLoaded.
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class DeleteInfoSelfPresistence extends HttpTask {

    public DeleteInfoSelfPresistence(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        mUseCache = false;
        requestInstent = new JsonHttpRequest();
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        if (baseFragment != null) {
            // The owner must be an InfoNotificationFragment or this cast throws; with a null owner
            // the result is dropped.
            InfoNotificationFragment infoNotificationFragment = (InfoNotificationFragment) baseFragment;
            infoNotificationFragment.showDeleteLoaded(result);
        }
    }
}
