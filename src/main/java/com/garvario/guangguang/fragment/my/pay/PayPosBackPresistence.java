/*
 * Sends the POS payment report as an HttpTask with no cache, tied to the application context, and
 * passes the parsed modules to the PayByPosFragment that created it.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class PayPosBackPresistence extends HttpTask {
	
	@SuppressWarnings("unchecked")
	public PayPosBackPresistence(BaseFragment fragment) {
		this.baseFragment = fragment;
		// The report still goes out when the user has left the payment screen.
		this.context = MyApplication.getApplication();
		this.connectTimeout = 15000;
		this.soTimeOut = 15000;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The cast needs the fragment to be a PayByPosFragment; another BaseFragment throws
		// ClassCastException.
		if (baseFragment != null) {
			((PayByPosFragment)baseFragment).showPosBackLoaded(result);
		}
	}
}
