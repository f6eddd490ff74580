/*
 * HTTP task for the Weibo bind request, with mUseCache set to false; after running the inherited
 * completion step, it passes the result map to the fragment's showClick.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BindSinaPresistence extends HttpTask {

	public BindSinaPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// Unlike CityPresistence, this task runs the base onPostExecute before the callback and
		// keeps HttpTask's default timeouts.
		super.onPostExecute(result);
		if (this.baseFragment != null) {
			baseFragment.showClick(result);
		}
	}

}
