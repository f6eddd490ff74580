/*
 * Sets up the HTTP task for the password change: 10000 connect and socket timeouts, no caching, a
 * JsonHttpRequest, and delivery of the result map to the activity's showOnPost if a context was
 * given.
 */
package com.garvario.caipiao.presistence.findpsw;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ResetPswPresistence extends HttpTask {

	public ResetPswPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null) {
			context.showOnPost(result);
		}
	}
}
