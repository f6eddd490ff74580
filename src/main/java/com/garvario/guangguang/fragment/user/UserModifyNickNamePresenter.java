/*
 * Runs the nickname-change request over HttpTask with a JsonHttpRequest and short timeouts. When
 * it finishes, it finds the nickname fragment in the UserActivity by its tag and hands it the
 * result map. If the fragment or activity is gone by then, the result is dropped silently.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserModifyNickNamePresenter extends HttpTask {

    public UserModifyNickNamePresenter(BaseFragment context) {
        baseFragment = context;
        connectTimeout = 3000;
        soTimeOut = 3000;
        requestInstent = new JsonHttpRequest();
    }

    @Override
    protected void onPostExecute(HashMap<String, AbsModule> result) {
        if (baseFragment != null && baseFragment.getActivity() != null) {
            // The fragment is looked up by the tag "userModifyNickNameFragment" rather than taken
            // from baseFragment, so that tag must match the one used when the fragment was added;
            // the activity is cast to UserActivity.
            UserModifyNickNameFragment userModifyNickNameFragment = (UserModifyNickNameFragment) ((UserActivity) baseFragment.getActivity()).getSupportFragmentManager().findFragmentByTag("userModifyNickNameFragment");
            if (userModifyNickNameFragment != null) {
                userModifyNickNameFragment.showLoaded(result);
            }
        }
    }
}
