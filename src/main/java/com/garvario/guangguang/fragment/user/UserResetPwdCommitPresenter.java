/*
 * Runs the reset-password commit request with connect and socket timeouts of 3 * 1000 = 3000 and a
 * JSON request object. When it finishes, it looks up the reset fragment by the tag
 * "userRsePwdFragment" in the host UserActivity and passes the result map to showLoadedCommit. If
 * the fragment is detached or not found under that tag, the result is dropped.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.UserActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.network.HttpTask;
import com.garvario.guangguang.module.network.JsonHttpRequest;

import java.util.HashMap;

public class UserResetPwdCommitPresenter extends HttpTask {

	public UserResetPwdCommitPresenter(BaseFragment context) {
		this.baseFragment = context;
		this.connectTimeout = 3 * 1000;
		this.soTimeOut = 3 * 1000;
		this.requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (baseFragment != null && baseFragment.getActivity() != null) {
			UserResetPwdFragment userResetPwdFragment = (UserResetPwdFragment) ((UserActivity) baseFragment
					.getActivity()).getSupportFragmentManager()
					.findFragmentByTag("userRsePwdFragment");
			if (userResetPwdFragment != null) {
				userResetPwdFragment.showLoadedCommit(result);
			}
		}
	}
}
