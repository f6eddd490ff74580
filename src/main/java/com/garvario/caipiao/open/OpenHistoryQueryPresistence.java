/*
 * Runs the HTTP task for the past-draws query. It sets both timeouts to 10000, turns caching off,
 * uses a JSON request, and on completion passes the module map straight to the activity's
 * showOnPost.
 */
package com.garvario.caipiao.open;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * 上期开奖网络请求持久层
 */
public class OpenHistoryQueryPresistence extends HttpTask
{
	public OpenHistoryQueryPresistence(ThreadActivity context)
	{
		this.context = context;
		connectTimeout = 10000;
		soTimeOut = 10000;
		mUseCache = false;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result)
	{
		/**直接将网络返回结果返回界面*/
		if(context!=null){
			context.showOnPost(result);
		}
	}
}
