/*
 * Shows a DayRecommendFragment as the content of this screen. The fragment goes into the container
 * from the base layout that ManagerActivity.onCreate sets, which is why super.onCreate runs before
 * the transaction.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.home.DayRecommendFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 每日推荐Activity
 * 
 */
public class DayRecommendActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		
		DayRecommendFragment dayRecommendFragment = new DayRecommendFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment,dayRecommendFragment).commit();
		
	}

}
