/*
 * Hosts the personal settings screen with a SetupFragmentNew and a user preferences helper that is
 * read on each resume. When the stored login token is the empty string, onResume finishes the
 * activity, so the screen closes itself when it is shown again without one. Umeng analytics page
 * tracking brackets the foreground time.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.fragment.my.setup.SetupFragmentNew;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 个人设置页面
 * 
 */
public class MySetupActivity extends ManagerActivity {
	private final String mName = "G_SET_VIEW"; 
	UserSharePrefence1 userSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		// SP_USER_NEW comes from com.garvario.caipiao.statics.IConstants, not the guangguang
		// IConstants used elsewhere.
		userSP = new UserSharePrefence1(MySetupActivity.this, IConstants.SP_USER_NEW);
		SetupFragmentNew fregment = new SetupFragmentNew();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fregment).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
        // "".equals(...) returns false for a null token rather than throwing, so a null token
        // keeps the screen open.
        if ("".equals(userSP.getLogintoken())) {
        	finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
