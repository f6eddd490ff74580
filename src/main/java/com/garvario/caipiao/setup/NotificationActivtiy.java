/*
 * Shows the new-message notification settings layout; the only behaviour wired here is the back
 * image, which closes the screen.
 */
package com.garvario.caipiao.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 设置新消息通知
 * 
 */
public class NotificationActivtiy extends Activity {
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered with ActAllManage under its class name before the layout is set.
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_notification_caipiao);
		back = (ImageView) findViewById(R.id.notification_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
