/*
 * Configures the network task used for the upload: timeouts of 5000 ms, no cache and a fresh
 * IOHttpRequest. When the task finishes, it hands the module map to the owning fragment's
 * showLoaded.
 */
package com.garvario.guangguang.fragment.shopinfo;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.IOHttpRequest;
import com.garvario.guangguang.module.network.IOHttpTask;

import java.util.HashMap;

public class EditePresistence extends IOHttpTask {
	
	public EditePresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		connectTimeout=5000;
		soTimeOut=5000;
		mUseCache=false;
		requestInstent=new IOHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The base class handles the result first, then the fragment is notified, and only if one
		// was given.
		super.onPostExecute(result);
		if(baseFragment!=null){
			baseFragment.showLoaded(result);
		}
	}

}
