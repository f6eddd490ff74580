/*
 * Sends the brand search as a JSON request with caching off, so every search goes to the network.
 * The result map is passed to the fragment's showClick.
 */
package com.garvario.guangguang.fragment.shop.brandofshop;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandSearchPresistence extends HttpTask{

	public BrandSearchPresistence(BaseFragment context) {
		this.baseFragment = context;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if(baseFragment!=null)
			baseFragment.showClick(result);
	}

}
