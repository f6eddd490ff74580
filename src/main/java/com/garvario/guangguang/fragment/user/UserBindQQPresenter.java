package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserBindQQPresenter extends HttpTask {

	public UserBindQQPresenter(BaseFragment context) {
		this.baseFragment = context;
		// Connect and socket timeouts are both 3000, and caching is off, so every bind reaches the
		// server.
		this.connectTimeout = 3000;
		this.soTimeOut = 3000;
		this.requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The result goes to the fragment tagged "userLoginSuccessFragment". If no fragment has
		// that tag, findFragmentByTag returns null and the result is dropped.
		if (baseFragment != null && baseFragment.getActivity() != null) {
			//通知页面更新
			UserLoginSuccessFragment userLoginSuccessFragment = (UserLoginSuccessFragment) ((UserActivity) baseFragment.getActivity())
					.getSupportFragmentManager().findFragmentByTag(
							"userLoginSuccessFragment");
			if (userLoginSuccessFragment != null) {
				userLoginSuccessFragment.showQQLoaded(result);
			}
		}

	}

}
