/*
 * Runs the sign-up call with JSON requests, no cache and both timeouts at 10000, then passes the
 * module map to the activity's showOnPost.
 */
package com.garvario.caipiao.presistence.register;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class RegisterPresistence extends HttpTask {

	public RegisterPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A null context drops the result without notice.
		if (context != null) {
			context.showOnPost(result);
		}
	}

}
