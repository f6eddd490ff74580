/*
 * Hosts the brand screen. onCreate places a BrandFragment in the base layout's container and marks
 * bottom tab 2, and onStart marks the tab again each time the activity comes back to the front.
 * The list field is a holder: other code fills it with setSearchBrandList and reads it back with
 * getSearchBrandList. onActivityResult passes a Weibo sign-in result on to an attached comment
 * fragment.
 */
package com.garvario.guangguang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.weibo.sdk.android.sso.SsoHandler;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.brand.BrandFragment;
import com.garvario.guangguang.fragment.comment.ShopCommentFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.List;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 品牌Activity
 * 
 */
public class BrandActivity extends ManagerActivity {
	/**
	 * Null until setSearchBrandList is called; the getter returns the same list reference that was
	 * last stored.
	 */
	List<BrandDetail> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		// BottomBtnSelected is a shared static, so each tab activity writes its own index (2 here)
		// to mark its tab as selected.
		IConstants.BottomBtnSelected = 2;
		BrandFragment brandFragment = new BrandFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, brandFragment).commit();
		
		IConstants.BottomBtnSelected = 2;
	}
	public List<BrandDetail> getSearchBrandList() {
		return list;
	}

	public void setSearchBrandList(List<BrandDetail> list) {
		this.list = list;
	}
	/**
	 * 主界面底部tag切换时的响应函数，记录选中的tag
	 */
	protected void onStart() {
		// Written before super.onStart so that, after another tab's activity has changed the
		// shared static, returning here restores index 2.
		IConstants.BottomBtnSelected = 2;
		super.onStart();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后绑定
		FragmentManager fm = getSupportFragmentManager();
		// LoginWhich 6 sends the result to the bind flow of the comment fragment attached under the
		// tag "shopCommentaryFragment"; when none is attached, it is skipped.
		if (IConstants.LoginWhich == 6) {
			ShopCommentFragment fragment = (ShopCommentFragment) fm.findFragmentByTag("shopCommentaryFragment");
			SsoHandler ssohandler = fragment == null ? null : fragment.GetBindSsoHandler();
			if (ssohandler != null) {
				ssohandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
