/*
 * Shows the static rules screen for the five-digit game, registers itself with ActAllManage on
 * creation, and closes when the back button is tapped.
 */
package com.garvario.caipiao.hall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class ArrangeFiveRuleActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrange_five_rule_caipiao);
	}
	public void onBackClick(View view)  //返回按钮
	{
		finish();
	}
}
