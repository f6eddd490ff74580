/*
 * Runs the shop comment submission as an HTTP task with caching off and a JsonHttpRequest. Once
 * the base class has finished, it passes the parsed module map to the owning fragment's
 * showLoaded.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ShopCommentPresistence extends HttpTask{
	public ShopCommentPresistence(BaseFragment baseFragment){
		this.baseFragment = baseFragment;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment!= null) {
			baseFragment.showLoaded(result);
		}
	}
	
}
