/*
 * Runs the shop product-list request with the cache turned off. It routes the parsed modules to
 * BranchFragment, using the static BranchFragment.isUnitMore flag to choose between the append
 * callback and the first-page callback.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 集团联盟商家持久层
 * 
 */
public class ShopInfoUnitPresistence extends HttpTask{

	public ShopInfoUnitPresistence(BaseFragment fragment) {
		this.baseFragment = fragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (baseFragment != null) {
			// The flag is read when the task finishes, so a change made while the request is in
			// flight decides which callback runs. baseFragment must be a BranchFragment, or the
			// cast throws.
			if (BranchFragment.isUnitMore) {
				((BranchFragment) baseFragment).showUnitLoaded(result);
			} else {
				((BranchFragment) baseFragment).showUnitFirstLoaded(result);
			}
		}
	}
}
