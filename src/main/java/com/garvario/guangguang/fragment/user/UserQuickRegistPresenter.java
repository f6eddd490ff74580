/*
 * Runs a quick-registration HTTP task with JSON requests, caching off and both timeouts set to
 * 3000, then passes the map of parsed modules to the owning fragment's showClick.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserQuickRegistPresenter extends HttpTask{

	public UserQuickRegistPresenter(BaseFragment context) {
		super();
		//初始化默认设置
		this.baseFragment = context;
		this.connectTimeout = 3000;
		this.soTimeOut = 3000;
		this.requestInstent = new JsonHttpRequest();
		this.mUseCache = false;
	}

	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A null fragment leaves no receiver, so the result is dropped.
		if (baseFragment == null) {
			return;
		}
		baseFragment.showClick(result);
	}
}
