/*
 * Sends the Sina Weibo unbind HTTP call and hands the parsed modules to the fragment tagged
 * "userLoginSuccessFragment" through showUnBindSinaLoaded. The constructor sets timeouts and a
 * JSON request on the HttpTask base and turns mUseCache off.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/** 
* @Package: com.garvario.guangguang.fragment.user 
* @ClassName: UserUnBindSinaPresenter
* @Description: 解绑新浪微博的Presenter
 */
public class UserUnBindSinaPresenter extends HttpTask{

	public UserUnBindSinaPresenter(BaseFragment context) {
		baseFragment = context;
		this.connectTimeout = 3000;
		this.soTimeOut = 3000;
		requestInstent = new JsonHttpRequest();
		mUseCache = false;
	}
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// Delivery is skipped if the fragment has lost its activity or no fragment is added under
		// that tag.
		if (baseFragment != null && baseFragment.getActivity() != null){
			UserLoginSuccessFragment userLoginSuccessFragment = (UserLoginSuccessFragment)((UserActivity)baseFragment.getActivity()).getSupportFragmentManager().findFragmentByTag("userLoginSuccessFragment");
			if (userLoginSuccessFragment != null)
				userLoginSuccessFragment.showUnBindSinaLoaded(result);
		}	
	}
}
