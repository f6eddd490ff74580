/*
 * Shows the city chooser by placing a CityFragment in the base layout's container under the tag
 * "cityFragment", so other code can find that instance with findFragmentByTag.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.city.CityFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 选择城市Activity
 * 
 */
public class CityActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		CityFragment search = new CityFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, search, "cityFragment").commit();
	}
}
