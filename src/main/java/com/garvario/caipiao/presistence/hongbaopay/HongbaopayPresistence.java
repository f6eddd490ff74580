/*
 * An HttpTask using a JsonHttpRequest with no caching and 10000 for the connect and socket
 * timeouts; when the task ends it passes the map of parsed modules to the ThreadActivity it was
 * built with.
 */
package com.garvario.caipiao.presistence.hongbaopay;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HongbaopayPresistence extends HttpTask {
	public HongbaopayPresistence(ThreadActivity activity) {
		this.context = activity;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null)
			context.showOnPost(result);
	}
}
