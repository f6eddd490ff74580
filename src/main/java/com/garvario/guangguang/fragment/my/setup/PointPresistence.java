/*
 * HTTP task for the points page that runs without the cache through a JsonHttpRequest and passes
 * its result map to the owning fragment.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * Point  调用命令
 * 
 */
public class PointPresistence extends HttpTask{
	
	
	public PointPresistence(BaseFragment baseFragment) {		
		this.baseFragment=baseFragment;
		this.mUseCache=false;
		this.requestInstent=new JsonHttpRequest();		
		
	}
    
    @Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The base post-execute runs first, then showLoaded receives the result; this step is
		// skipped when no fragment was given.
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}


}
