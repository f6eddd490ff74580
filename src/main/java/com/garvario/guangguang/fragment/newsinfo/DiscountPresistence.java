/*
 * Runs the network request for a discount screen through a JsonHttpRequest and, once the task
 * finishes, passes the map of parsed modules to the owning fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class DiscountPresistence extends HttpTask{
	public DiscountPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// A task built with a null fragment still finishes its work, but its result is not
		// delivered.
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
}
