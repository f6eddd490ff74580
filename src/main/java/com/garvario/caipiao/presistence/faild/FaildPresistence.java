/*
 * Sets up the HTTP task for the failed-order query with 10000 connect and socket timeouts, caching
 * turned on and a JsonHttpRequest, and hands the finished result map to the owning activity's
 * showOnPost when a context was given.
 */
package com.garvario.caipiao.presistence.faild;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class FaildPresistence extends HttpTask {

	public FaildPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = true;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null) {
			context.showOnPost(result);
		}
	}
}
