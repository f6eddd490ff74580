/*
 * Network task for the shop search: it sends JSON requests without the cache and, on completion,
 * passes the result map to the creating fragment's showLoaded, where SearchShopFragment reads its
 * parsed module.
 */
package com.garvario.guangguang.fragment.shop.search;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/** 网络访问处理 */
public class SearchShopPresistence extends HttpTask{

	public SearchShopPresistence(BaseFragment fragment) {
		baseFragment = fragment;
		mUseCache  = false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The superclass step runs first; the fragment callback is skipped when no fragment was
		// given.
		super.onPostExecute(result);
		if(baseFragment != null){
			baseFragment.showLoaded(result);
		}
	}
	
}
