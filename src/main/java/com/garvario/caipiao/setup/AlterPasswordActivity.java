/*
 * Changes the login password. The confirm button validates the three fields, startThread sends a
 * signed ChangepasAction through ChangepasPresistence, and showOnPost reads the shared module's
 * toastInfo. On the exact success message it logs in again with the stored login name and the new
 * password, then finishes. Otherwise it shows the server text or a generic failure.
 */
package com.garvario.caipiao.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.presistence.changepas.ChangepasAction;
import com.garvario.caipiao.presistence.changepas.ChangepasModule;
import com.garvario.caipiao.presistence.changepas.ChangepasPresistence;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.util.Md5Utils;
import com.garvario.guangguang.fragment.login.LoginInfoAction;
import com.garvario.guangguang.fragment.login.UserModule;
import com.garvario.guangguang.fragment.user.UserLoginPresenter;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;

import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.views.EToast;

/**
 * 修改登录密码
 * 
 */
public class AlterPasswordActivity extends ThreadActivity {
	private EditText oldpas;
	private EditText newpas1;
	private EditText newpas2;
	private Button bt_end;
	/**
	 * Replaced on each startThread; showOnPost reads toastInfo from the latest module.
	 */
	ChangepasAction action;
	ChangepasModule module;
	ChangepasPresistence presistence;
	private ImageButton back;
	private final String mName = "G_CHANGESEC_VIEW";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(),this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_password_caipiao);
		findView();
	}

	private void findView() {
		oldpas = (EditText) findViewById(R.id.et_old);
		newpas1 = (EditText) findViewById(R.id.et_new1);
		newpas2 = (EditText) findViewById(R.id.et_new2);
		bt_end = (Button) findViewById(R.id.bt_end);
		bt_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String old = oldpas.getText().toString();
				String pas1 = newpas1.getText().toString();
				String pas2 = newpas2.getText().toString();

				// Checks run in order and only the first failing one is shown: the old password is
				// present, the new password is present and 6 to 12 characters long, the
				// confirmation is present and equal to the new one, and the new password differs
				// from the old. The request is sent only when all of them pass.
				if (TextUtils.isEmpty(old)) {
					EToast.show(AlterPasswordActivity.this,
							"旧密码不能为空");
				} else if (TextUtils.isEmpty(pas1)) {
					EToast.show(AlterPasswordActivity.this,
							"新密码不能为空");
				}else if (pas1.length() < 6) {
					EToast.show(AlterPasswordActivity.this,
							"请输入6-12位新密码");
				} else if (pas1.length() > 12) {
					EToast.show(AlterPasswordActivity.this,
							"请输入6-12位新密码");
				} else if (TextUtils.isEmpty(pas2)) {
					EToast.show(AlterPasswordActivity.this,
							"请输入6-12位确认密码");
				} else if (!pas1.equals(pas2)) {
					EToast.show(AlterPasswordActivity.this,
							"新密码与确认密码填写不一致");
				} else if (pas1.equals(old)) {
					EToast.show(AlterPasswordActivity.this,
							"新旧密码一致,请重新输入");
				} else {
					startThread();
				}
			}
		});

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void showOnPost(HashMap<String, AbsModule> result) {
		if (result.containsKey("0")) {
			String toastInfo = module.toastInfo;
			// Success is recognised only by this exact server message; any other text under key
			// "0" is shown to the user as the reason.
			if (toastInfo.equals("成功, 系统处理正常")) {
				EToast.show(this, "登录密码修改成功");
				// ==========密码修改成功需要重新登录==========
				final UserSharePrefence1 userSp = new UserSharePrefence1(this,
						IConstants.SP_USER_NEW);

				// The login uses the new password trimmed the same way as in startThread, so both
				// requests carry the same value.
				LoginInfoAction loginAction = new LoginInfoAction(this,
						userSp.getUserLoginName(), newpas1.getText().toString()
								.trim());
				UserModule userModule = new UserModule(this);
				// The instance initializer sets the presenter's context before the action and
				// module are attached.
				UserLoginPresenter userLoginPresenter = new UserLoginPresenter() {{ context = AlterPasswordActivity.this; }};
				userLoginPresenter.setActitons(loginAction);
				userLoginPresenter.setModule(userModule);
				userLoginPresenter.execute();
				// ==========密码修改成功需要重新登录==========
				
				module = new ChangepasModule();
				finish();
			} else {
				EToast.show(this, toastInfo);
			}
		} else {
			EToast.show(this, "修改失败");
		}
	}

	/**
	 * Does nothing here; the back ImageButton wired in findView is what closes the screen.
	 */
	@Override
	public void onBackClick(View view) {

	}

	@Override
	public void startThread() {
		// The signature is the MD5 of user id, login token and IConstants.key concatenated in that
		// order. The old password is sent as typed while the new one is trimmed.
		String md5token = usrSP.getId() + usrSP.getLogintoken() + IConstants.key;
		String md5coder = Md5Utils.md5(md5token);
		action = new ChangepasAction(usrSP.getId(), usrSP.getLogintoken(),
				oldpas.getText().toString(), newpas1.getText().toString().trim(), md5coder);
		module = new ChangepasModule();
		presistence = new ChangepasPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and end pair with resume and pause under mName.
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}
}
