/*
 * Runs a JSON HTTP request with connect and socket timeouts of 10000 and no cache, then passes the
 * parsed module map to the owning activity's showOnPost.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

import java.util.HashMap;

public class SupportBankListPresistener extends HttpTask{

	public SupportBankListPresistener(ThreadActivity context){
		this.context = context;
		this.connectTimeout = 10000;
		this.soTimeOut = 10000;
		this.mUseCache =false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String,AbsModule> result){
		// The result is dropped when no activity is attached.
		if(context != null){
			context.showOnPost(result);
		}
	}
}
