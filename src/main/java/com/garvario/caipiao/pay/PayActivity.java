/*
 * Shows a payment result screen whose content depends on the integer "tag" extra. For 1 it keeps
 * the layout's own image, text and button label, and the first button opens MainTabActivity with
 * the extra tag set to "order". For 2 it switches to the failure image and text, shows tv_failed,
 * and turns the first button into a recharge link that carries the "money" extra. The second
 * button opens MainTabActivity in every case.
 */
package com.garvario.caipiao.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.MainTabActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.RechargeActivity;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 支付结果
 */
public class PayActivity extends Activity {
	Button btn1, btn2;
	TextView tv,tv_failed;
	ImageView im;
	int tag;
	String money = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_caipiao);
		// A missing "tag" extra gives 2, so the screen falls back to the failure layout; money is
		// null when its extra is absent and is passed on as it is.
		tag = getIntent().getIntExtra("tag", 2);
		money = getIntent().getStringExtra("money");
		init();
	}

	private void init() {
		im = (ImageView) findViewById(R.id.im);
		tv = (TextView) findViewById(R.id.tv);
		btn1 = (Button) findViewById(R.id.look_order);
		btn2 = (Button) findViewById(R.id.continue_buy);
		tv_failed = (TextView)findViewById(R.id.tv_failed);
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayActivity.this,
						MainTabActivity.class);
				startActivity(intent);
			}
		});
		switch (tag) {
		case 1:
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PayActivity.this,
							MainTabActivity.class);
					intent.putExtra("tag", "order");
					startActivity(intent);
				}
			});
			break;
		case 2:
			im.setImageResource(R.drawable.pay_faile_im_caipiao);
			tv.setText(getResources().getString(R.string.pay_faile));
			tv_failed.setVisibility(View.VISIBLE);
			btn1.setText(getResources().getString(R.string.chongzhi));
			btn1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PayActivity.this,
							RechargeActivity.class);
					intent.putExtra("money", money);
					startActivity(intent);
					// finish takes this result screen off the back stack, so backing out of the
					// recharge screen does not return here.
					finish();
				}
			});
			break;
		// Any other tag value leaves the first button with no click listener.
		default:
			break;
		}
	}
	public void onBackClick(android.view.View v) {
		finish();
	};
}
