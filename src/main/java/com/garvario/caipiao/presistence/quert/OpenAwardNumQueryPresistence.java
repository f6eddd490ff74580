/*
 * Configures an HttpTask for the winning-numbers query with a JsonHttpRequest, 10-second connect
 * and read timeouts and no cache. On completion it forwards the module map to the ThreadActivity
 * passed in.
 */
package com.garvario.caipiao.presistence.quert;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

/**
 * desc:开奖号码上行
 */
public class OpenAwardNumQueryPresistence extends HttpTask {

	public OpenAwardNumQueryPresistence(ThreadActivity context) {
		super();
		this.context = context;
		connectTimeout = 10*1000;//设置连接建立的超时时间为10s
		soTimeOut = 10*1000;//设置服务器响应超时时间为10s
		mUseCache = false;
		requestInstent=new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// A null context means the result is discarded without being shown.
		if (null != context) {
			context.showOnPost(result);
        }
	}
	
}
