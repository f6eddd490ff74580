/*
 * Runs a JSON HTTP request and passes the resulting module map to the fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandInfoPresistence extends HttpTask{

	/**
	 * mUseCache is left at its inherited value, unlike the load-more task, which sets it to false.
	 */
	public BrandInfoPresistence(BaseFragment baseFragment) {
		this.baseFragment=baseFragment;
		requestInstent=new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// Delivers once and then drops the fragment reference so the finished task no longer holds
		// it.
		if(baseFragment!=null){
			baseFragment.showLoaded(result);
			baseFragment=null;
		}
	}

}
