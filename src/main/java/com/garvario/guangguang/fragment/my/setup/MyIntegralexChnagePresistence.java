/*
 * Runs the product-detail request through a JsonHttpRequest, with caching turned off, and passes
 * the parsed result map to the owning fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class MyIntegralexChnagePresistence extends HttpTask{

	public MyIntegralexChnagePresistence(BaseFragment baseFragment) {
		this.baseFragment=baseFragment;
		requestInstent=new JsonHttpRequest();
		// Turning caching off makes each opening of the page fetch fresh stock and points.
		mUseCache=false;  
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);//显示下载的数据
			
		}
	}

}
