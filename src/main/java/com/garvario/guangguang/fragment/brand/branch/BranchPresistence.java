/*
 * Runs the shop request through a JsonHttpRequest and, after the base HttpTask handling, passes
 * the map of parsed modules to the owning fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.brand.branch;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BranchPresistence extends HttpTask{

	public BranchPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// The null check lets the task finish when no fragment is set.
		if (this.baseFragment != null)
			(this.baseFragment).showLoaded(result);
	}
}
