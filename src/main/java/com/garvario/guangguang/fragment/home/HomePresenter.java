/*
 * Configures the shared HttpTask to send a JsonHttpRequest with 10000 for both the connect and
 * socket timeouts and caching turned on, then on completion passes the result map to the owning
 * fragment's showClick. Callers set the action and module and then call execute, as
 * DayRecommendFragment.showLoading does.
 */
package com.garvario.guangguang.fragment.home;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HomePresenter extends HttpTask{
	
	
	public HomePresenter(BaseFragment fragment){
		 baseFragment = fragment;
		 connectTimeout = 10000;
         soTimeOut = 10000;
         mUseCache = true;
         requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With no fragment set, the result is dropped.
		if (baseFragment != null) {
			baseFragment.showClick(result);
		}
	}
}
