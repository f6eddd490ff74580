/*
 * Network task that sends the type query as a JSON request with caching off and returns the parsed
 * result map to the starting activity.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class TypeQueryPresistence extends HttpTask{

	public TypeQueryPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With no activity the result is dropped, since this task has no fragment fallback.
		if(context != null ){
			context.showOnPost(result);
		}
	}
}
