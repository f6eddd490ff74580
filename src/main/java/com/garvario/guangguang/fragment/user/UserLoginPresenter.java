/*
 * Runs the password login as an HttpTask over a JsonHttpRequest, with caching off, a connect
 * timeout of 3000 and a socket timeout of 5000. It passes the parsed module map to the owning
 * fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserLoginPresenter extends HttpTask {
	public UserLoginPresenter(BaseFragment mContext) {
		super();
		this.baseFragment = mContext;
		connectTimeout = 3000;
		soTimeOut = 5000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}
	
	/**
	 * baseFragment is not set here, and onPostExecute delivers nothing while it stays null.
	 */
	public UserLoginPresenter() {
			connectTimeout = 3000;
			soTimeOut = 5000;
			mUseCache = false;
			requestInstent = new JsonHttpRequest();
		}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> map) {
			if (baseFragment != null) {
			baseFragment.showLoaded(map);
		}
	}
}
