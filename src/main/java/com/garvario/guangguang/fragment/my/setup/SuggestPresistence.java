package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 意见反馈Task，结果交给showLoaded
 */
public class SuggestPresistence extends HttpTask {

	public SuggestPresistence(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		super.onPostExecute(result);
		if (baseFragment != null) {
			baseFragment.showLoaded(result);
		}
	}
}
