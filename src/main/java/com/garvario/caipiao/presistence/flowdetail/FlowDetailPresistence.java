/*
 * Runs a recharge-list request over a JsonHttpRequest with both timeouts at 10000 and no cache,
 * then hands the parsed module map to the ThreadActivity's showOnPost.
 */
package com.garvario.caipiao.presistence.flowdetail;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class FlowDetailPresistence extends HttpTask {
	public FlowDetailPresistence(ThreadActivity context){
		this.context=context;
		connectTimeout=10000;
		soTimeOut=10000;
		mUseCache=false;
		requestInstent = new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With a null context, the result is silently dropped.
		if(context!=null){
			context.showOnPost(result);
		}
	}
}
