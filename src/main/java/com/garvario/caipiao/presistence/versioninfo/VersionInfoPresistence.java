/*
 * Runs the update check as an HTTP task with 10-second timeouts, passing the result map to the
 * activity's showOnPost when a context is set.
 */
package com.garvario.caipiao.presistence.versioninfo;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class VersionInfoPresistence extends HttpTask {

	public VersionInfoPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10 * 1000;
		soTimeOut = 10 * 1000;
		// Caching is enabled for this request.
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
