/*
 * The same HttpTask setup as the other presistence tasks, except that mUseCache is true; once the
 * task finishes, results go to the ThreadActivity's showOnPost.
 */
package com.garvario.caipiao.presistence.jifen;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class JifenPresistence extends HttpTask {
	public JifenPresistence(ThreadActivity activity) {
		this.context = activity;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = true;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null)
			context.showOnPost(result);
	}
}
