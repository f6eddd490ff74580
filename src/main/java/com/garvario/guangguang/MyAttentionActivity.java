/*
 * Shows an AttentionFragment as the whole content of this screen, placed in the base layout's
 * container once super.onCreate has inflated it.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 关注Activity
 * 
 */
public class MyAttentionActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		AttentionFragment fregment = new AttentionFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fregment).commit();
	}
}
