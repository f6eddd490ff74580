/*
 * Runs the payment request as an HTTP task with 10-second timeouts and no cache, then passes the
 * result map to the screen.
 */
package com.garvario.caipiao.presistence.trad;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;
import com.garvario.caipiao.my.OrderPayActivity;

import java.util.HashMap;

public class TradFromOrderPresistence extends HttpTask {

	public TradFromOrderPresistence(ThreadActivity context) {
		this.context = context;
		connectTimeout = 10 * 1000;
		soTimeOut = 10 * 1000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The cast requires the context to be an OrderPayActivity.
		if (context != null) {
			((OrderPayActivity)context).showFromOrderOnPost(result);
		}
	}

}
