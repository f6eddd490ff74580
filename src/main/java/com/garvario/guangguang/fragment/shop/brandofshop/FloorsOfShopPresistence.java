/*
 * Network task for the floor grid: it sends through a JsonHttpRequest and, after HttpTask's own
 * handling, gives the module map to the fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class FloorsOfShopPresistence extends HttpTask {

	public FloorsOfShopPresistence(BaseFragment fragment) {
		this.baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// Without a fragment the result is dropped.
		if(this.baseFragment != null){
			baseFragment.showLoaded(result);
		}
	}

}
