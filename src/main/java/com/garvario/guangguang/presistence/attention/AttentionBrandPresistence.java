/*
 * Runs a follow-brand request as an HttpTask tied to a fragment. The constructor supplies a fresh
 * JsonHttpRequest with mUseCache off, and the parsed modules are passed to the fragment's
 * showClick when the task finishes.
 */
package com.garvario.guangguang.presistence.attention;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class AttentionBrandPresistence extends HttpTask {

	public AttentionBrandPresistence(BaseFragment baseFragment) {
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
			baseFragment.showClick(result);
		}
	}
}
