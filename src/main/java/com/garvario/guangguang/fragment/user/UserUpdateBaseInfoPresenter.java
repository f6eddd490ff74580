/*
 * Runs the profile-update HTTP task with 5000 ms connect and socket timeouts, a JSON request
 * object and caching turned off. When it finishes, it passes the parsed module map to the
 * fragment's showUpdateLoaded. That call requires the fragment to be a UserLoginSuccessFragment.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserUpdateBaseInfoPresenter extends HttpTask{

	public UserUpdateBaseInfoPresenter(BaseFragment base){
		this.baseFragment = base;
		this.connectTimeout = 5000;
		this.soTimeOut = 5000;
		requestInstent = new JsonHttpRequest();
		this.mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A null fragment drops the result. A fragment of any other type throws ClassCastException
		// on the cast below.
		if (baseFragment != null) {
			((UserLoginSuccessFragment) baseFragment).showUpdateLoaded(result);
		}
	}
	
}
