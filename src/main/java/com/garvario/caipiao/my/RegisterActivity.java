/*
 * Registers a user by phone number and password. The register button checks both fields, then
 * startThread builds a signed RegisterAction and runs it through a RegisterPresistence task; the
 * result comes back in showOnPost. On success the module's login info is saved to shared
 * preferences, result code 301 is set and the screen closes. The protocol text opens
 * AboutProtocolActivtiy. The module field is created in startThread and read by showOnPost and
 * saveUserInfo, so those depend on startThread having run first.
 */
package com.garvario.caipiao.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.register.RegisterAction;
import com.garvario.caipiao.presistence.register.RegisterModule;
import com.garvario.caipiao.presistence.register.RegisterPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class RegisterActivity extends ThreadActivity {

	EditText userName,psw;
	Button register;
	TextView titel_info;
	TextView tv_protocol;
	RegisterAction action;
	RegisterPresistence presistence;
	RegisterModule module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_caipiao);
		findView();
		setClick();
	}

	private void setClick() {

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure shows its toast and stops; startThread
				// runs only when all pass. Only minimum lengths are checked: a 10-digit number is
				// rejected, while 11 or 12 characters pass.
				if (TextUtils.isEmpty(userName.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
				}else if(userName.getText().toString().length() < 11){
					Toast.makeText(RegisterActivity.this,"请输入正确的手机号", Toast.LENGTH_LONG).show();

				} else if (TextUtils.isEmpty(psw.getText().toString())) {
					Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
				} else if(psw.getText().toString().length() < 6){
					Toast.makeText(RegisterActivity.this, "密码长度为6\u201412位,请重新输入", Toast.LENGTH_LONG).show();
				} else {	
					startThread();
				}
			}
		});
		tv_protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, AboutProtocolActivtiy.class);
				startActivity(intent);
			}
		});
	}

	private void findView() {
		titel_info= (TextView)findViewById(R.id.title_info);
		titel_info.setText("注册");

		tv_protocol = (TextView) findViewById(R.id.tv_protocol);

		SpannableStringBuilder style = new SpannableStringBuilder(getResources().getString(R.string.pay_double_rule_tip));//这是要改变的文字内容
		// Colours from index 5, the sixth character, to the end of the string blue.
		// SPAN_EXCLUSIVE_INCLUSIVE means text later appended at the end would also take the
		// colour.
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 5, style.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_protocol.setText(style);
		// The title text is set but then hidden.
		titel_info.setVisibility(View.GONE);
		userName = (EditText)findViewById(R.id.et_user_name);
		psw = (EditText)findViewById(R.id.et_user_psw);
		register = (Button)findViewById(R.id.btn_register);
	}

	@Override
	public void onBackClick(View view) {
		this.finish();

	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		// The dialog is dismissed before branching, so it closes whatever the result.
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		// Only the "0" key leads to saving. If it is present but isRegisterSuccess is false, a
		// failure message is shown.
		if (result.containsKey("0")) {
			if(module.isRegisterSuccess) {
				saveUserInfo();
				// Code 301 lets a caller that started this screen for a result tell that
				// registration succeeded.
				setResult(301);
				finish();
			} else {
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A result without the "0" key is reported as a duplicate account.
			Toast.makeText(RegisterActivity.this, "用户账号重复", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void startThread() {
		// The dialog is shown only if it is not already up. Its content view is set after show().
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		// The signature is the MD5 of user name, password and IConstants.key joined with no
		// separator.
		String md5 = userName.getText().toString() + psw.getText().toString() + IConstants.key;
		String signcode = Md5Utils.md5(md5);
		action = new RegisterAction(userName.getText().toString(),psw.getText().toString(), "2",signcode);
		// A fresh module is made for each request, and showOnPost and saveUserInfo read this
		// instance.
		module = new RegisterModule();
		presistence = new RegisterPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();

	}

	private void saveUserInfo() {
		// Stores the login info under the USERINFO key in the USERINFO preferences.
		SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		su.saveObject(SharePrefenceUtil.USERINFO, module.loginInfo);

	}

}
