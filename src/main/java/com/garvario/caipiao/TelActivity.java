/*
 * Small dialog-style screen offering to phone a fixed number. Any touch that reaches the activity,
 * the back key or the cancel and exit handlers closes it, and onTelClick starts the call, showing
 * a toast if starting it fails.
 */
package com.garvario.caipiao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class TelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel_caipiao);
	}

	/**
	 * Touches not consumed by a view reach here, so tapping outside the buttons closes the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * This method and exitbutton take a View, the signature a layout onClick attribute needs, and
	 * both just close the screen.
	 */
	public void onCanceClick(View v) {
		finish();
	}

	public void onTelClick(View v) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
		// ACTION_CALL dials directly without the dialer screen; any exception from starting it,
		// such as a missing call permission, is shown as a "拨打失败" (call failed) toast instead of
		// crashing.
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(TelActivity.this, "拨打失败", Toast.LENGTH_SHORT).show();
		}

	}
	public void exitbutton(View v){
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();	
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
