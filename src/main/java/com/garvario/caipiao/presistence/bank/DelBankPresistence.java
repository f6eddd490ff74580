/*
 * Network task for the delete-card request, set up with timeouts of 10000, no cache and a JSON
 * request. It passes the result map to CashRequestActivity.showDelOnPost, so the context must be a
 * CashRequestActivity, and nothing is delivered when it is null.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.CashRequestActivity;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class DelBankPresistence extends HttpTask {
	public DelBankPresistence(ThreadActivity context) {

		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;

		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (this.context != null) {
			((CashRequestActivity)context).showDelOnPost(result);
		}
		
	}

}
