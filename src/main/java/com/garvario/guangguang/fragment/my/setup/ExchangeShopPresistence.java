/*
 * An HttpTask that sends its request through a JsonHttpRequest and, when done, passes the map of
 * parsed modules to the owning fragment's showLoaded.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ExchangeShopPresistence extends HttpTask {
	public ExchangeShopPresistence(BaseFragment baseFragment){
		this.baseFragment=baseFragment;
		requestInstent= new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The base handling runs first and then the fragment is told; a null fragment simply skips
		// the callback.
		super.onPostExecute(result);
		if(baseFragment!=null){
			baseFragment.showLoaded(result);
		}
	}

	

}
