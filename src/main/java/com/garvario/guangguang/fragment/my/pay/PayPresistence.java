/*
 * Runs payment requests as an HttpTask with no cache and passes the parsed modules to the owning
 * fragment's showLoadMore.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PayPresistence extends HttpTask {

	@SuppressWarnings("unchecked")
	public PayPresistence(BaseFragment fragment) {
		this.baseFragment = fragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With no fragment the result is dropped without any callback.
		if(baseFragment!=null){
			baseFragment.showLoadMore(result);
		}
	}

}
