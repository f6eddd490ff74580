/*
 * Runs a request through a JsonHttpRequest, leaving mUseCache as inherited, and delivers the
 * parsed modules to the fragment's showLoaded.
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
public class ShopInfoPersister extends HttpTask{

	public ShopInfoPersister(BaseFragment fragment) {
		this.baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With a null fragment, the finished result is ignored.
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
}
