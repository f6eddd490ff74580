/*
 * Runs the profile-update request as an HTTP task with 10-second timeouts and caching off, sending
 * it through a JsonHttpRequest.
 */
package com.garvario.caipiao.presistence.user;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class MainInfoSetPresistence extends HttpTask {

	public MainInfoSetPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10 * 1000;
		soTimeOut = 10 * 1000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With no context the result is dropped; otherwise it goes to the activity's showOnPost.
		if (context != null) {
			context.showOnPost(result);
		}
	}

}
