/*
 * Runs a brand-photo request as an HttpTask with caching off, connect and socket timeouts of 8000
 * and a JsonHttpRequest, then passes the result map to the owning fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.brand.photo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandPhotosPresistence extends HttpTask {

	public BrandPhotosPresistence(BaseFragment fragment) {
		super();
		this.baseFragment = fragment;
		this.mUseCache = false;
		this.connectTimeout = 8000;
		this.soTimeOut = 8000;
		this.requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}

}
