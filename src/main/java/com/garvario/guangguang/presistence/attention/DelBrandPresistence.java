/*
 * Runs an unfollow-brand request as an HttpTask tied to a fragment. The constructor supplies a
 * fresh JsonHttpRequest with mUseCache off.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class DelBrandPresistence extends HttpTask {

	public DelBrandPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// This task sends its result to the fragment's showLoadMore, whereas the follow and
		// unfollow-shop tasks use showClick; without a fragment, nothing is passed on.
		if(baseFragment != null){
			baseFragment.showLoadMore(result);
		}
	}
}
