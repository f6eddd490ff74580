/*
 * An HttpTask set up with a JsonHttpRequest, caching off and 10000 for both timeouts, which hands
 * the finished map of parsed modules to the owning ThreadActivity.
 */
package com.garvario.caipiao.presistence.hongbaolist;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HongbaoListPresistence extends HttpTask {
	public HongbaoListPresistence(ThreadActivity activity) {
		this.context = activity;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// Without an activity the result is simply dropped.
		if (context != null)
			context.showOnPost(result);
	}
}
