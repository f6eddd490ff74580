/*
 * Shows the add-bank layout after registering this activity with ActAllManage under its class
 * name, done before super.onCreate runs.
 */
package com.garvario.caipiao.pay;

import android.app.Activity;
import android.os.Bundle;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class BundleBankActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_caipiao);
		
	}

}
