/*
 * Shows the static rules page for the seven-position game, opened from SevenActivity's top-right
 * button, and closes itself when back is tapped.
 */
package com.garvario.caipiao.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class SevenRuleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seven_rule_caipiao);
	}

	public void onBackClick(View view) {
		finish();
	}
}
