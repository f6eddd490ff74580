/*
 * After ManagerActivity has set up the base layout, onCreate places an InfoNotificationFragment in
 * its container under the tag "infoNotificationFragment", so other code can look it up by tag.
 */
package com.garvario.guangguang;

import android.os.Bundle;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.myinfomation.InfoNotificationFragment;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class InfoNotificationActivity extends ManagerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		InfoNotificationFragment fragment = new InfoNotificationFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "infoNotificationFragment").commit();
	}
}
