/*
 * Shows a screen with two buttons, each of which opens another screen and then closes this one.
 * "Continue buying" opens MainTabActivity with tag "hall", and "look order" opens
 * MyAccountActivity with tag "tixian".
 */
package com.garvario.caipiao.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.MainTabActivity;
import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class WithdrawDepositActivity extends Activity{
	
	ImageView im;
	TextView tv;
	Button btn1,btn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_order_caipiao);
		
		init();
	}

	private void init() {
		im = (ImageView)findViewById(R.id.im);
		tv = (TextView)findViewById(R.id.tv);

		btn1 = (Button)findViewById(R.id.look_order);
		btn2 = (Button)findViewById(R.id.continue_buy);
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(WithdrawDepositActivity.this,MainTabActivity.class);
				intent.putExtra("tag", "hall");
				startActivity(intent);
				// finish() removes this screen, so pressing back from the next screen does not
				// return here.
				finish();
				
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(WithdrawDepositActivity.this,MyAccountActivity.class);
				intent.putExtra("tag", "tixian");
				startActivity(intent);
				// Same as above: after MyAccountActivity starts, this screen is closed.
				finish();
				
			}
		});
	}
	
	/**
	 * Closes only this screen, with no navigation elsewhere.
	 */
	public void onBackClick(View view) {
		finish();

	}

}
