/*
 * Network task for auto-login, set up with connect and socket timeouts of 10000, no cache and a
 * JSON request object. On completion it hands the result map to
 * OrderPayActivity.showAutoLoginOnPost, so the context passed in must be an OrderPayActivity, and
 * nothing is delivered when it is null.
 */
package com.garvario.caipiao.presistence.autologin;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;
import com.garvario.caipiao.my.OrderPayActivity;

import java.util.HashMap;

public class AutoLoginPresistence extends HttpTask {

	public AutoLoginPresistence(ThreadActivity context) {

		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (this.context != null) {
			
			((OrderPayActivity)context).showAutoLoginOnPost(result);
		}
		
	}
	
}
