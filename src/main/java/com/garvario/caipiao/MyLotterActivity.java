/*
 * Shows one of two fragments in R.id.user_fragment, depending on whether a login token is stored:
 * UserInfoFragment when one is, MyLotterFragment when none is. onResume makes this choice again on
 * every resume, so a login or logout made elsewhere takes effect on return. The static context
 * points at the most recently created instance and is cleared when that instance is destroyed.
 */
package com.garvario.caipiao;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garvario.caipiao.fragment.MyLotterFragment;
import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.statics.IConstants;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class MyLotterActivity extends ThreadActivity {
	private UserInfoFragment userinfoFragment;
	private MyLotterFragment myFragment;
	private FragmentManager fragmentManager;
	public static ThreadActivity context;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user_caipiao);
		fragmentManager = getSupportFragmentManager();
		// After recreation, fragments restored by the FragmentManager are found again by tag, so
		// onResume attaches them instead of adding second copies.
		userinfoFragment = (UserInfoFragment) fragmentManager.findFragmentByTag("userinfo");
		myFragment = (MyLotterFragment) fragmentManager.findFragmentByTag("mylotter");
		context = this;
		if (super.dataLoadDialog.isShowing()) {
			super.dataLoadDialog.dismiss();
		}

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {

	}

	@Override
	public void startThread() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		FragmentTransaction fms = fragmentManager.beginTransaction();
		// Both fragments are detached first, so at most one stays attached to the container.
		detachFragments(fms);
		if (!TextUtils.isEmpty(usrSP.getLogintoken())) {
			if (userinfoFragment == null) {
				userinfoFragment = new UserInfoFragment();
				fms.add(R.id.user_fragment,userinfoFragment, "userinfo");
			} else {
				fms.attach(userinfoFragment);
			}
		} else {
			if (myFragment == null) {
				 myFragment = MyLotterFragment.getInstance(this);
				fms.add(R.id.user_fragment, myFragment, "mylotter");
			} else {
				fms.attach(myFragment);
			}
		}
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// that this change may be missing from a later restore.
		fms.commitAllowingStateLoss();
	}
	
	private void detachFragments(FragmentTransaction fms) {
		if (myFragment != null) {
			fms.detach(myFragment);
		}
		if (userinfoFragment != null) {
			fms.detach(userinfoFragment);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving this screen resets the shared tab flag to 0.
		IConstants.FromRadioButton = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when it still points here, so a newer instance that has
		// already replaced it keeps its reference.
		if (context == this) {
			context = null;
		}
	}

	@Override
	public void onBackClick(View view) {
		Log.i("hz","");
	}
}
