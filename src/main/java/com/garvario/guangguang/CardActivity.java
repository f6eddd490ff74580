/*
 * Hosts the card screen by placing a CardInfoFragment in the base layout's container. It records 4
 * as the selected bottom tab on creation and again on every onStart, so the shared static matches
 * this screen after switching tabs.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.card.CardInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 卡包Activity
 * 
 */
public class CardActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		IConstants.BottomBtnSelected = 4;
		CardInfoFragment cardFragment = new CardInfoFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, cardFragment).commit();
	}

	/**
	 * 主界面底部tag切换时的响应函数，记录选中的tag
	 */
	protected void onStart() {
		IConstants.BottomBtnSelected = 4;
		super.onStart();
	}
}
