/*
 * Collects a nickname, real name, ID number and phone number and submits them as a user-info
 * update. A click on the confirm button runs a chain of checks that shows the first failing rule
 * as a toast, and only a fully valid form reaches startThread. startThread copies the field text
 * into the string fields, signs the request with an MD5 of the user id, login token and a constant
 * key, and runs a MainInfoSetPresistence holding the action and a new module. showOnPost reads the
 * outcome from that same module field, so startThread must have set it before a result arrives.
 */
package com.garvario.caipiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.user.MainInfoSetAction;
import com.garvario.caipiao.presistence.user.MainInfoSetModule;
import com.garvario.caipiao.presistence.user.MainInfoSetPresistence;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 修改用户信息
 */
public class CompleteUserInfoActivity extends ThreadActivity {
	EditText rel_name;
	EditText nick_name;
	EditText id;
	EditText phone;
	EditText name;
	Button sure;
	String relName;
	String nickName;
	String ID;
	String pho;
	MainInfoSetAction action;
	MainInfoSetModule module;
	MainInfoSetPresistence presistence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with ActAllManage under its class name before the superclass
		// setup runs.
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_user_info_caipiao);
		init();

	}

	private void init() {
		sure = (Button) findViewById(R.id.sure);
		// rel_name and name both look up R.id.name, so they are the same EditText, and the name
		// check in the click handler also covers relName.
		rel_name = (EditText) findViewById(R.id.name);
		nick_name = (EditText) findViewById(R.id.nick_name);
		id = (EditText) findViewById(R.id.ID);
		phone = (EditText) findViewById(R.id.phone_number);
		name = (EditText) findViewById(R.id.name);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order and stop at the first failure, so each click shows
				// at most one toast.
				if (TextUtils.isEmpty(nick_name.getText().toString())) {
					Toast.makeText(CompleteUserInfoActivity.this, "昵称不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (TextUtils.isEmpty(name.getText().toString())) {
					Toast.makeText(CompleteUserInfoActivity.this, "姓名不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (TextUtils.isEmpty(id.getText().toString())) {
					Toast.makeText(CompleteUserInfoActivity.this, "身份证号不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (id.getText().toString().length() < 18) {
					Toast.makeText(CompleteUserInfoActivity.this, "请输入18位身份证号",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(phone.getText().toString())) {
					Toast.makeText(CompleteUserInfoActivity.this, "手机号不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (phone.getText().toString().length() < 11) {
					Toast.makeText(CompleteUserInfoActivity.this,
							"请输入正确的手机号", Toast.LENGTH_LONG).show();
				} else {
					startThread();
				}
			}
		});
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}

		// Key "0" marks a returned result; module.isSuccess then decides. When it is false, the
		// failure toast is shown and the screen stays open.
		if (result.containsKey("0")) {
			// module is the instance created by the latest startThread call and filled by the
			// persistence task.
			if (module.isSuccess) {
				Toast.makeText(CompleteUserInfoActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				// On success the submitted nickname and a verify flag of "1" are written to the
				// SP_USER_NEW preferences before the screen closes.
				UserSharePrefence1 usrSP = new UserSharePrefence1(
						CompleteUserInfoActivity.this, IConstants.SP_USER_NEW);
				usrSP.setUserNickName(nickName);
				usrSP.setVerify("1");
				finish();
			} else {
				Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void startThread() {
		// The progress dialog is shown before the empty-field check, and showOnPost dismisses it.
		if (!dataLoadDialog.isShowing()) {
			dataLoadDialog.show();
			dataLoadDialog.setContentView(R.layout.progressbar_caipiao);
		}
		relName = rel_name.getText().toString();
		nickName = nick_name.getText().toString();
		ID = id.getText().toString();
		pho = phone.getText().toString();
		if (relName.equals("") || nickName.equals("") || ID.equals("")
				|| pho.equals("")) {
			Toast.makeText(this, "请补全身份信息，以方便领取奖金", Toast.LENGTH_SHORT).show();
		} else {

			// This usrSP is not the local declared in showOnPost; the signature is the MD5 of id,
			// token and key joined with no separator.
			String md5 = usrSP.getId() + usrSP.getLogintoken()
					+ com.garvario.caipiao.statics.IConstants.key;
			String signcode = Md5Utils.md5(md5);

			action = new MainInfoSetAction(usrSP.getId(), usrSP.getLogintoken(),
					ID, "1", relName, nickName, pho, signcode);
			module = new MainInfoSetModule();
			presistence = new MainInfoSetPresistence(this);
			presistence.setActitons(action);
			presistence.setModule(module);
			presistence.execute();
		}
	};
}
