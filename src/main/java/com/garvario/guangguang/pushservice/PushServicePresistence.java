/*
 * Runs the push-poll request and passes its result to PushService.showPush.
 */
package com.garvario.guangguang.pushservice;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PushServicePresistence extends HttpTask{
	public PushServicePresistence(Context context) {
		this.context = context;
		requestInstent = new JsonHttpRequest();
		// Caching is off so each hourly poll requests fresh data.
		mUseCache = false;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (context != null) {
			
			((PushService)context).showPush(result);
		}
	}
}
