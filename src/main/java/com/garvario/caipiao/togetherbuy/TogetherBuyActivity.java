package com.garvario.caipiao.togetherbuy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class TogetherBuyActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity under its class name before super.onCreate runs.
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.together_buy_caipiao);
	}

	/**
	 * Back handler; it only finishes this activity.
	 */
	public void onBackClick(View v) {
        finish();
    }
}
