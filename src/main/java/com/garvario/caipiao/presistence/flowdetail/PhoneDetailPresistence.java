/*
 * Sends the phone-detail request through a JsonHttpRequest with both timeouts at 10000 and no
 * cache, and forwards the resulting module map to the ThreadActivity's showOnPost.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PhoneDetailPresistence extends HttpTask {
	public PhoneDetailPresistence(ThreadActivity context){
		this.context=context;
		connectTimeout=10000;
		soTimeOut=10000;
		mUseCache=false;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// Nothing is shown when no activity was given.
		if(context!=null){
			context.showOnPost(result);
		}
	}
}
