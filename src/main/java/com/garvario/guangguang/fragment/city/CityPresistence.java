/*
 * HTTP task that fetches the city list with a JSON request, using connect and socket timeouts of
 * 3000 each. When built with a fragment, it hands the result map to that fragment's showLoaded on
 * completion; when built with only a Context, completion does nothing.
 */
package com.garvario.guangguang.fragment.city;

import android.content.Context;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 请求城市列表类继承httpTask
 */
public class CityPresistence extends HttpTask {

	public CityPresistence(BaseFragment baseFragment) {
		super();
		this.baseFragment = baseFragment;
		connectTimeout = 3000;
		soTimeOut = 3000;
		requestInstent = new JsonHttpRequest();
	}

	public CityPresistence(Context context) {
		super();
		this.context = context;
		connectTimeout = 3000;
		soTimeOut = 3000;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (this.baseFragment != null) {
			baseFragment.showLoaded(result);
		} else if (this.context != null) {

		}
	}

}
