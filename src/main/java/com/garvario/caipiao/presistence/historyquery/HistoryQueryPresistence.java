/*
 * A history query HTTP task bound to a fragment, with 10-second connect and read timeouts, caching
 * off and a JSON request body. When it finishes, parsed modules go to the activity context if set,
 * otherwise to the fragment.
 */
package com.garvario.caipiao.presistence.historyquery;

import com.garvario.caipiao.fragment.BaseFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HistoryQueryPresistence extends HttpTask {

	public HistoryQueryPresistence(BaseFragment fragment) {

		this.fragment = fragment;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();

	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {

		if (context != null) {
			context.showOnPost(result);
		} else {
			fragment.showOnPost(result);
		}
	}
}
