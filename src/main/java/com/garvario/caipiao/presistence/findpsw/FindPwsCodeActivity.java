/*
 * Second step of password recovery: the user asks for a verification code for the login name in
 * FindPwsActivity.user_name, then submits the typed code for checking. Both requests answer
 * through the same showOnPost, and the isSend flag tells which one replied. A passed check opens
 * ReSetPswActivity, and a RESULT_OK coming back from it is passed up before this screen closes.
 * The typed code is kept in the static vcode so the reset screen can send it again with the new
 * password.
 */
package com.garvario.caipiao.presistence.findpsw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class FindPwsCodeActivity extends ThreadActivity {
	TextView tv_phone;
	/**
	 * Written when Next is tapped and read later by ReSetPswActivity for the ChangePasswd request.
	 */
	public static String vcode;
	EditText et_vcode;
	Button next;

	Button send;
	IdentifyCodeAction action;
	IdentifyCodeModule module;
	IdentifyCodePresisence presisence;
	FindPwsAction findPwsAction;
	FindPswModule findPswModule;
	FindPswPresistence findPswPresistence;
	/**
	 * True from the send tap until its reply is handled; showOnPost uses it to choose between the
	 * send reply and the check reply.
	 */
	boolean isSend=false;
	private static final int REQ_RESET = 17;
	private int remainingTime=90;
	private TextView textView1; 
	/**
	 * Countdown: each message shows the remaining seconds and schedules the next one a second
	 * later. The send tap posts the first message after one second, so 90 down to 1 are shown at
	 * seconds 1 to 90. At second 91, with remainingTime at 0, resetApply re-enables sending.
	 */
	Handler nextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (remainingTime > 0) {
				textView1.setVisibility(View.VISIBLE);
				textView1.setText("还剩" + remainingTime + "秒验证码过期");
				nextHandler.sendEmptyMessageDelayed(1, 1000);
				remainingTime--;
			} else {
				resetApply();
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw2_caipiao);
		
		tv_phone = (TextView) findViewById(R.id.phone);
		tv_phone.setText("你绑定的手机号为：" +FindPwsActivity.user_name);
		et_vcode = (EditText) findViewById(R.id.code);
		textView1 = (TextView) findViewById(R.id.textView1);
		send = (Button) findViewById(R.id.send_vcode);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSend=true;
				send.setEnabled(false);
				nextHandler.sendEmptyMessageDelayed(1, 1000);
				startSendThread();
			}
		});
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vcode = et_vcode.getText().toString();
				// An empty code is rejected locally and no request is made.
				if (vcode.equals("")) {
					toast("请输入验证码");
				}else{
					startThread();
				}

			}
		});
		
	}
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		if(isSend){
			if (result.containsKey("0")) {
				isSend=false;
				// A refused send stops the countdown at once so the user can ask again.
				if(findPswModule.isSuccess){
					toast("已发送验证码");	
				}else{
					resetApply();
					toast(findPswModule.message);
				}
				
			}else{
				isSend=false;
				toastErrorMessage(result);
			}
		}else {
			if (result.containsKey("0")) {
				if(module.isSuccess){
					Intent intent=new Intent(FindPwsCodeActivity.this,ReSetPswActivity.class);
					startActivityForResult(intent, REQ_RESET);
				}else{
					toast(module.Message);
				}
			}else{
				toastErrorMessage(result);
			}
		}
		
		
	}

	/**
	 * Restores the full 90 seconds and cancels any pending tick before re-enabling Send, so a new
	 * tap starts a clean countdown.
	 */
	private void resetApply() {
		remainingTime = 90;
		nextHandler.removeMessages(1);
		textView1.setText("请获取验证码");
		send.setEnabled(true);
	}
	private void startSendThread() {
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		findPwsAction=new FindPwsAction(FindPwsActivity.user_name);
		findPswModule=new FindPswModule();
		findPswPresistence=new FindPswPresistence(this);
		findPswPresistence.setActitons(findPwsAction);
		findPswPresistence.setModule(findPswModule);
		findPswPresistence.execute();

	}
	@Override
	public void startThread() {
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		action=new IdentifyCodeAction(FindPwsActivity.user_name,vcode);
		module=new IdentifyCodeModule();
		presisence=new IdentifyCodePresisence(this);
		presisence.setActitons(action);
		presisence.setModule(module);
		presisence.execute();
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops updating views once the activity is destroyed.
		nextHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_RESET && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
