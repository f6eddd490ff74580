/*
 * Runs the QQ login as an HttpTask over a JsonHttpRequest, with caching off and connect and socket
 * timeouts of 3000. The parsed map goes to showTencentLoaded on the fragment tagged
 * "userLoginFragment", not to baseFragment.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserLoginTencentPresenter extends HttpTask {

	public UserLoginTencentPresenter(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		connectTimeout = 3000;
		soTimeOut = 3000;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> map) {
		// getActivity() is null once the fragment is detached, so a response that arrives after
		// that is dropped.
		if (baseFragment != null && baseFragment.getActivity() != null) {
			// Requires a UserActivity host and an attached fragment tagged "userLoginFragment".
			// Otherwise the cast throws, or the result is dropped.
			UserLoginFragment userloginFragment = (UserLoginFragment)((UserActivity) baseFragment.getActivity()).getSupportFragmentManager().findFragmentByTag("userLoginFragment");
			if (userloginFragment != null) {
				userloginFragment.showTencentLoaded(map);
			}
		}
	}

}
