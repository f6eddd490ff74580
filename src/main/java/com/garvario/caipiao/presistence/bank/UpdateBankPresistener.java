/*
 * Sends a bank edit as a JSON HTTP request with connect and socket timeouts of 10000 and no cache,
 * and returns the parsed modules to the edit screen.
 */
package com.garvario.caipiao.presistence.bank;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;
import com.garvario.caipiao.my.UpdateBankActivity;

import java.util.HashMap;

public class UpdateBankPresistener extends HttpTask{

	public UpdateBankPresistener(ThreadActivity context){
		this.context = context;
		this.connectTimeout = 10000;
		this.soTimeOut = 10000;
		this.mUseCache =false;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String,AbsModule> result){
		// The context must be an UpdateBankActivity, because the result goes to its
		// showOnEditPost; any other ThreadActivity raises a ClassCastException.
		if(context != null){
			((UpdateBankActivity)context).showOnEditPost(result);
		}
	}
}
