/*
 * Hands the result of a password-reset HTTP request back to the screen. The constructor puts a
 * 3000 timeout and a JSON request object on the HttpTask base, and onPostExecute looks up the
 * fragment tagged "userRsePwdFragment" and passes it the parsed modules.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

/** 
 * @ClassName: UserResetPwdPresenter 
 * @Description: 修改密码
 */
public class UserResetPwdPresenter extends HttpTask{
	public UserResetPwdPresenter(BaseFragment context) {
		baseFragment = context;
		this.connectTimeout = 3000;
		this.soTimeOut = 3000;
		requestInstent = new JsonHttpRequest();
	}
	
	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		// The lookup goes through the activity's fragment manager, so nothing is delivered once
		// the fragment has lost its activity or when no fragment was added under exactly this tag.
		if (baseFragment != null && baseFragment.getActivity() != null) {
			UserResetPwdFragment userResetPwdFragment = (UserResetPwdFragment)((UserActivity)baseFragment.getActivity()).getSupportFragmentManager().findFragmentByTag("userRsePwdFragment");
			if (userResetPwdFragment != null) {
				userResetPwdFragment.showLoaded(result);
			}
		}		
	}

}
