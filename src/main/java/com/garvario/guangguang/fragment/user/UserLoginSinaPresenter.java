package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.IOHttpRequest;
import com.garvario.guangguang.module.network.IOHttpTask;

import java.util.HashMap;

/**
 * Sina login task that uses the IO request type, with 3 s timeouts and no cache.
 */
public class UserLoginSinaPresenter extends IOHttpTask {

	public UserLoginSinaPresenter(BaseFragment mContext) {
		this.baseFragment = mContext;
		connectTimeout = 3000;
		soTimeOut = 3000;
		requestInstent = new IOHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> map) {
		if (baseFragment != null && baseFragment.getActivity() != null) {
			// The host activity must be a UserActivity, or the cast throws. A fragment tagged
			// "userLoginFragment" must be attached, or the result is dropped.
			UserLoginFragment userloginFragment = (UserLoginFragment)((UserActivity) baseFragment.getActivity()).getSupportFragmentManager().findFragmentByTag("userLoginFragment");
			if (userloginFragment != null) {
				userloginFragment.showTencentLoaded(map);
			}
		}
	}

}
