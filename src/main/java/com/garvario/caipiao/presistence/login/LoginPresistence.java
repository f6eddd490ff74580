/*
 * Sets up an HttpTask for login with 10 * 1000 for both timeouts, no cache and a JsonHttpRequest.
 * When the task completes, it passes the module map to the owning ThreadActivity's showOnPost.
 */
package com.garvario.caipiao.presistence.login;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class LoginPresistence extends HttpTask{
	
	public LoginPresistence(ThreadActivity context){
		this.context=context;
		this.connectTimeout=10*1000;
		this.soTimeOut=10*1000;
		this.mUseCache=false;
		requestInstent=new JsonHttpRequest();
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// With a null context the result is dropped.
		if (context!=null){
			this.context.showOnPost(result);
			
		}
	}
	
}
