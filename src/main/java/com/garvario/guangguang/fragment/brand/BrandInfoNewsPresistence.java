/*
 * Runs a JSON HTTP request with caching turned off and hands the parsed modules to the fragment's
 * load-more handler.
 */
package com.garvario.guangguang.fragment.brand;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class BrandInfoNewsPresistence extends HttpTask {

	public BrandInfoNewsPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();		
		mUseCache=false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		// The reference is cleared after the first delivery, so the callback fires once and the
		// task stops holding the fragment.
		if(baseFragment!=null){
			baseFragment.showLoadMore(result); 
			baseFragment=null; 
		}
	}
}
