/*
 * Configures an HTTP task for the newer account history query with JSON requests, 10000 ms connect
 * and socket timeouts and no cache. When it finishes, it returns the map of parsed modules to the
 * activity that started it.
 */
package com.garvario.caipiao.presistence.historynewaccount;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class HistoryNewAccountQueryPresistence extends HttpTask{

	public HistoryNewAccountQueryPresistence(ThreadActivity cx) {
		context = cx;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With a null activity, nothing is delivered.
		if (context != null) {
			context.showOnPost(result);
		}
	}
}
