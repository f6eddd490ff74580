/*
 * Runs the followed-shops request as an HttpTask tied to a fragment. The constructor supplies a
 * fresh JsonHttpRequest with mUseCache off, and the parsed modules go to the fragment's showLoaded
 * after the base handling.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class GetAttentionPresistence extends HttpTask {

	public GetAttentionPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// With no fragment, the result goes no further than the base class handling.
		if(baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}

}
