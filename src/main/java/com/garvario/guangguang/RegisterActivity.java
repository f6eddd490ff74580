/*
 * Shows a LoginFragment in the base container. Unlike LoginActivity, it passes no intent extras,
 * so the fragment starts with no arguments.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.login.LoginFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class RegisterActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		LoginFragment loginFragment = new LoginFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, loginFragment).commit();
	}
}
