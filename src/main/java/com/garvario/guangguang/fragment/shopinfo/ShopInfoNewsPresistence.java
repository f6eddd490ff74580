/*
 * Runs the news request with the cache turned off and a JsonHttpRequest, and on completion hands
 * the parsed module map to the fragment's showLoadMore.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 集团资讯持久层
 * 
 */
public class ShopInfoNewsPresistence extends HttpTask{

	public ShopInfoNewsPresistence(BaseFragment fragment) {
		this.baseFragment = fragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With no fragment attached, the result is dropped without any callback.
		if (baseFragment != null) {
			baseFragment.showLoadMore(result);
		}
	}
}
