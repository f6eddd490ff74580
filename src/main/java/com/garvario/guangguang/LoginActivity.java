/*
 * Hosts the login screen. onCreate hands the launching intent's extras, when there are any, to a
 * new LoginFragment as its arguments and places it in the base container. onResume and onPause
 * report the page name to Umeng analytics, bracketing the time the page is in the foreground.
 */
package com.garvario.guangguang;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.login.LoginFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 登录Activity
 * 
 */
public class LoginActivity extends ManagerActivity {
	public static final String JUMPTOME = "jump_to_me";
	public static final String mPageName = "G_LOGIN_VIEW";
	public static final int LOGIN_REQUEST = 1;
	public static final int LOGIN_SUCCESS = 200;
	public static final int LOGIN_FAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LoginFragment loginFragment = new LoginFragment();
		// Both checks cover a missing intent or missing extras; in either case the fragment is
		// added with no arguments.
		if (intent != null) {
			if (intent.getExtras() != null) {
				loginFragment.setArguments(intent.getExtras());
			}
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, loginFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
