/*
 * Shows a PointFragment in the base layout's container, added after super.onCreate has set that
 * layout up.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.my.setup.PointFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class MyScoreActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		PointFragment fregment = new PointFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment,fregment).commit();
	}
}
