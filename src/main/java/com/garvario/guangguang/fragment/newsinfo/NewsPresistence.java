/*
 * Runs the info-detail request through a JsonHttpRequest and, when it completes, passes the
 * resulting module map to the fragment's showLoaded. NewsFragment fills in the action and module
 * before calling execute.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class NewsPresistence extends HttpTask{
	public NewsPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// With no fragment, the result is dropped after the base class's own post-execute
		// handling.
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
		
}
