/*
 * Runs the brand-search request as an HttpTask with a JsonHttpRequest and caching off, then hands
 * the result map to the owning fragment's showLoaded. Timeouts are not set here, so HttpTask's own
 * values apply.
 */
package com.garvario.guangguang.fragment.brand.search;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class SearchBrandPresistence extends HttpTask{

	public SearchBrandPresistence(BaseFragment fragment) {
		super();
		this.baseFragment = fragment;
		this.requestInstent = new JsonHttpRequest();
		this.mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
	
}
