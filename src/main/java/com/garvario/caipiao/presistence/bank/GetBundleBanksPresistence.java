/*
 * Network task for the bound-card query, set up with timeouts of 10000, no cache and a JSON
 * request. It passes the result map to the showOnPost of the ThreadActivity that started it, and
 * delivers nothing when the context is null.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class GetBundleBanksPresistence extends HttpTask {
	public GetBundleBanksPresistence(ThreadActivity context) {

		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;

		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {

		if (this.context != null) {
			context.showOnPost(result);
		}
	}

}
