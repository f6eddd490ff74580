/*
 * A history query HTTP task bound to an activity, with 10-second connect and read timeouts,
 * caching off and a JSON request. On completion the parsed modules go to that activity; with a
 * null context they are dropped.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HistoryQueryPresistence2 extends HttpTask {

	public HistoryQueryPresistence2(ThreadActivity context) {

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
