package com.garvario.caipiao.presistence.findpsw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.util.IsMobileNum;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * First recovery step: takes the phone number the account was registered with and opens
 * FindPwsCodeActivity, which sends and checks the SMS code for it.
 */
public class FindPwsActivity extends ThreadActivity {
	/**
	 * Static so the later steps send it as user_login_name.
	 */
	public static String user_name;
	private static final int REQ_CODE = 16;
	EditText et_phone;
	Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_psw1_caipiao);
		et_phone = (EditText) findViewById(R.id.find_psw_phone);
		next = (Button) findViewById(R.id.find_psw_next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				if (phone.equals("")) {
					toast("手机号不能为空");
				} else if (!IsMobileNum.isMobileNum(phone)) {
					toast("请输入正确的手机号");
				} else {
					user_name = phone;
					startThread();
				}
			}
		});
	}

	@Override
	public void startThread() {
		Intent intent = new Intent(FindPwsActivity.this, FindPwsCodeActivity.class);
		startActivityForResult(intent, REQ_CODE);
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished reset closes this step too, back to the login screen.
		if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
