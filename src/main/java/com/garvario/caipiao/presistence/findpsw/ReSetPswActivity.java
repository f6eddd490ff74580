/*
 * Final input step of recovery: the user enters the new password twice, and after local checks it
 * is sent with the login name from FindPwsActivity.user_name and the code from
 * FindPwsCodeActivity.vcode. Every reply opens ResetResultActivity with an isSuccess extra. When
 * that screen returns RESULT_OK, this one passes RESULT_OK on and closes, which lets
 * FindPwsCodeActivity close too.
 */
package com.garvario.caipiao.presistence.findpsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.HashMap;

public class ReSetPswActivity extends ThreadActivity {
	Button next;
	EditText one,reset;
	ResetPswAction action;
	ResetPswModule module;
	ResetPswPresistence presistence;
	private static final int REQ_RESET = 17;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw3_caipiao);
		one=(EditText) findViewById(R.id.one);
		reset=(EditText) findViewById(R.id.two);
		next=(Button) findViewById(R.id.btn_reset_psw);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oneStr=one.getText().toString();
				String twoStr=reset.getText().toString();
				// Checks run in order: both fields filled, then equal, then at least six
				// characters. For example, abc typed twice passes the first two checks and is
				// stopped by the length rule.
				if(oneStr.equals("") || twoStr.equals("")){
					toast("密码不能为空");
				}else if(!oneStr.equals(twoStr)){
					toast("两次输入密码不一致");
				}else if(oneStr.length()<6){
					toast("密码不能少于六位！");
				}else{
					startThread();
				}
			}
		});
	}
	
	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// A reply without key "0" opens the result page as failed.
		if (result.containsKey("0")) {
			if(module.isSuccess){
				Intent intent=new Intent(ReSetPswActivity.this,ResetResultActivity.class);
				intent.putExtra("isSuccess",true);
				startActivityForResult(intent, REQ_RESET);
			}else{
				Intent intent=new Intent(ReSetPswActivity.this,ResetResultActivity.class);
				intent.putExtra("isSuccess",false);
				startActivityForResult(intent, REQ_RESET);
			}
		}else{
			Intent intent=new Intent(ReSetPswActivity.this,ResetResultActivity.class);
			intent.putExtra("isSuccess",false);
			startActivityForResult(intent, REQ_RESET);
		}
	}
	@Override
	public void startThread() {
		// Only the first field is sent, since the click handler has already made sure both fields
		// match.
		action=new ResetPswAction(FindPwsActivity.user_name, FindPwsCodeActivity.vcode,one.getText().toString());
		module=new ResetPswModule();
		presistence=new ResetPswPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
		
	}
	@Override
	public void onBackClick(View view) {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the result screen with Back gives no RESULT_OK, so this screen stays open for
		// another try.
		if (requestCode == REQ_RESET && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	
	}
	
}
