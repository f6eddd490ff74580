/*
 * HTTP task that fetches the exchange list for a fragment. It sends a JsonHttpRequest with caching
 * off, and after the base post-processing it passes the result map to the fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 兑换清单Task
 *
 */
public class ExchangeListPresistence extends HttpTask {

	public ExchangeListPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if(baseFragment != null){
			baseFragment.showLoaded(result);	
		}
	}
	
}
