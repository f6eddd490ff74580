/*
 * Runs the registration HTTP task with JSON requests, caching off and both timeouts at 3000. It
 * hands the parsed modules to the registration fragment of the hosting UserActivity.
 */
package com.garvario.guangguang.fragment.user;

import android.support.v4.app.FragmentManager;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserRegistPresenter extends HttpTask{

	public UserRegistPresenter(BaseFragment context) {
		super();
		//初始化默认设置
		this.baseFragment = context;
		this.connectTimeout = 3000;
		this.soTimeOut = 3000;
		this.requestInstent = new JsonHttpRequest();
		this.mUseCache = false;
	}

	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// getActivity returns null once the fragment is detached; returning here avoids the lookup
		// below. The host must be a UserActivity, or the cast that follows throws
		// ClassCastException.
		if (baseFragment == null || baseFragment.getActivity() == null) {
			return;
		}
		UserActivity activity = (UserActivity) baseFragment.getActivity();
		FragmentManager fm = activity.getSupportFragmentManager();
		// The result goes to the fragment tagged "registeFragment" rather than to baseFragment.
		// When that fragment is not attached, the result is dropped.
		UserRegisteFragment fragment = (UserRegisteFragment) fm.findFragmentByTag("registeFragment");
		if (fragment != null) {
			fragment.showLoaded(result);
		}
	}
}
