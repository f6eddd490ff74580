package com.garvario.guangguang.fragment.shop;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * Shop list request with 5000 ms connect and socket timeouts.
 */
public class ShopPersisenter extends HttpTask{
	// Taken when the task is built, so a later refresh or another screen can't reroute the reply.
	private final boolean isLoadMore = ShopFragment.isLoadMore;
	
	public ShopPersisenter(BaseFragment baseFragment){
		this.baseFragment = baseFragment;
		connectTimeout = 5000;
		soTimeOut = 5000;
		requestInstent = new JsonHttpRequest();
	}
	

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		
		if(baseFragment != null){
			if(isLoadMore){
				baseFragment.showLoadMore(result);
			}
			else{
				baseFragment.showLoaded(result);
			}
		}
	}


	
}
