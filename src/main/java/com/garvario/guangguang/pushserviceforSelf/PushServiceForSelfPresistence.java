/*
 * Runs the user-message request and passes its result to PushServiceForSelf.showPush.
 */
package com.garvario.guangguang.pushserviceforSelf;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PushServiceForSelfPresistence extends HttpTask{
	public PushServiceForSelfPresistence(Context context) {
		this.context = context;
		requestInstent = new JsonHttpRequest();
		// Caching is off so each hourly check asks the server again.
		mUseCache = false;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null) {
			
			((PushServiceForSelf)context).showPush(result);
		}
	}
}
