/*
 * Runs the brand-list request with a JsonHttpRequest. After the base task's onPostExecute, it
 * passes the result map to the fragment's showLoaded, and skips this when no fragment is set.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandsOfShopPresistence extends HttpTask{

	public BrandsOfShopPresistence(BaseFragment fragment){
		this.baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if(baseFragment !=null){
			baseFragment.showLoaded(result);
		}
	}
}
