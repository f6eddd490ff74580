/*
 * Network task that sends an order query as a JSON request with caching off and hands the parsed
 * result map back to the screen that started it. The result goes to the activity when one was
 * given, else to the fragment field.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class OrderQueryPresistence extends HttpTask {

	public OrderQueryPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {

			// The constructor sets only context, so the fragment branch is taken only when context
			// is null and the fragment was set elsewhere.
			if (context != null) {
				context.showOnPost(result);
			}else {
				this.fragment.showOnPost(result);
			}
	}

}
