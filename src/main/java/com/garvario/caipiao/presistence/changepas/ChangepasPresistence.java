/*
 * Sends the password change as a JSON HTTP request with connect and socket timeouts of 10000 and
 * caching turned on, then passes the parsed modules to the activity's showOnPost.
 */
package com.garvario.caipiao.presistence.changepas;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class ChangepasPresistence extends HttpTask {

	public ChangepasPresistence(ThreadActivity context) {
		this.context = context;
		this.connectTimeout = 10000;
		this.soTimeOut = 10000;
		this.mUseCache = true;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// Nothing is delivered when no activity is attached.
		if (context != null) {
			context.showOnPost(result);
		}
	}
}
