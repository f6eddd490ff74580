/*
 * Runs the home detail request for a fragment and, when it completes, passes the module map to
 * that fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.home.homedetail;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HomeDetailPresistence extends HttpTask{
	public HomeDetailPresistence(BaseFragment baseFragment){
		this.baseFragment = baseFragment;
		this.requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The superclass handling runs first; the fragment is told only if one was given.
		super.onPostExecute(result);
		if(null !=baseFragment){
			baseFragment.showLoaded(result);
		}
		
	}
}
