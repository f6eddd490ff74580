/*
 * Runs the cash request with JSON requests, no cache and both timeouts at 10000, and delivers the
 * module map to showOnCommitPost rather than showOnPost.
 */
package com.garvario.caipiao.presistence.tixian;

import com.garvario.caipiao.CashRequestActivity;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class TixianPresistence extends HttpTask {

	public TixianPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A null context skips delivery. Otherwise the context must be a CashRequestActivity, or
		// the cast below throws ClassCastException.
		if (context != null) {
			((CashRequestActivity) context).showOnCommitPost(result);
		}
	}
}
