/*
 * Runs the detail request through HttpTask with caching disabled and a JSON request object. It
 * then passes the module map to the fragment's showLoaded, and does nothing when no fragment was
 * supplied.
 */
package com.garvario.guangguang.card;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class CardDetailPresistence extends HttpTask {

	public CardDetailPresistence(BaseFragment fragment) {
		baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
}
