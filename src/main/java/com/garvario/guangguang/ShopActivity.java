/*
 * Hosts the shop screen through a ShopFragment in the base container. It marks bottom tab 1 on
 * creation and on every onStart, so the shared static follows this screen after tab switches.
 * onResume and onPause report the page to Umeng analytics under its page name.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.shop.ShopFragment;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 商铺楼层Activity
 * 
 * 
 */
public class ShopActivity extends ManagerActivity {
	private final String mName = "G_MALL_VIEW"; 
	ShopFragment shopFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		IConstants.BottomBtnSelected = 1;
		if (shopFragment == null) {
			shopFragment = new ShopFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, shopFragment).commit();
	}

	/**
	 * 主界面底部tag切换时的响应函数，记录选中的tag
	 */
	protected void onStart() {
		// Written before super.onStart, so tab 1 is marked again whenever this activity returns
		// after another tab changed the static.
		IConstants.BottomBtnSelected = 1;
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName); 
		MobclickAgent.onPause(this);
	}
}
