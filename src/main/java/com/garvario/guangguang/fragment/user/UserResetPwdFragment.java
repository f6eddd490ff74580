/*
 * Runs a two-step password reset: first request a verification code for a phone number, then
 * submit that code with a new password. The code button checks the phone format and starts a code
 * request, whose reply reaches showLoaded and stores the server's check code in a static field.
 * The commit button checks that the typed code equals the stored code, then sends the new password
 * with the phone captured at the code request; that reply reaches showLoadedCommit. Both requests
 * share one progress dialog.
 */
package com.garvario.guangguang.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.util.ErrorModule;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserResetPwdFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private View view;
	private EditText phoneNum, inputcode, newpassword;
	private Button resetpwd_back, vertifycode, commit;
	/**
	 * Selects which request showLoading starts: TYPE_ONE starts the code request and TYPE_TWO
	 * starts the commit.
	 */
	private static final int TYPE_ONE = 1;
	private static final int TYPE_TWO = 2;
	private ProgressDialog resetPwdDialog;

	/**
	 * Static, so these values outlive one fragment instance. getedVertifyCode stays null until a
	 * code reply succeeds, and it is reset to empty on back and on each new code request.
	 */
	private static String getedVertifyCode;
	private static String vertifyPhone;

	private UserResetPwdAction resetPwdAction;
	private UserResetPwdModule resetPwdModule;
	private UserResetPwdPresenter resetPwdPresenter;

	private UserResetPwdCommitAction resetPwdCommitAction;
	private UserResetPwdCommitModule resetPwdCommitModule;
	private UserResetPwdCommitPresenter resetPwdCommitPresenter;

	private UserResetPwdModule.RequsetVertifyCodeInfo getVertifyCode;
	private UserResetPwdCommitModule.CommitVertifyCodeInfo commitCode;

	@Override
	public void findView() {
	}

	@Override
	public void setOnClick() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_reset_password, container, false);
		findViews();
		return view;
	}

	private void findViews() {
		resetpwd_back = (Button) view.findViewById(R.id.user_resetpwd_back);
		vertifycode = (Button) view.findViewById(R.id.user_resetpwd_vertifycode);
		phoneNum = (EditText) view.findViewById(R.id.user_resetpwd_phone);

		inputcode = (EditText) view.findViewById(R.id.user_resetpwd_inputcode);

		newpassword = (EditText) view.findViewById(R.id.user_resetpwd_newpwd);
		commit = (Button) view.findViewById(R.id.user_resetpwd_commit);

		resetpwd_back.setOnClickListener(this);
		vertifycode.setOnClickListener(this);
		commit.setOnClickListener(this);

		resetPwdDialog = new ProgressDialog(getActivity());
		resetPwdDialog.setMessage("登陆验证中,请耐心等待...");
		resetPwdDialog.setCancelable(true);
		resetPwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_resetpwd_back:
			// Clearing the stored code on leaving means a code fetched earlier cannot pass a later
			// commit check.
			getedVertifyCode = "";
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();
			break;
		case R.id.user_resetpwd_vertifycode:
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im.isActive()) {
				im.hideSoftInputFromWindow(phoneNum.getWindowToken(), 0);
			}
			if (CheckPhomeNum()) {
				showLoading(TYPE_ONE);
			}
			break;
		case R.id.user_resetpwd_commit:
			if (isCommitAvilidate()) {
				showLoading(TYPE_TWO);
			}

			break;
		}
	}

	private boolean isCommitAvilidate() {

		boolean isAvilidate = false;
		// Checks run in order: empty code, empty password, then code mismatch. The first failure
		// focuses its field, shows a toast and stops. Before a successful code reply the stored
		// code is null or empty, so typing 1234 fails the third check.
		String inputvertifycode = inputcode.getText().toString().trim();
		String reinputpasswore = newpassword.getText().toString().trim();
		if (TextUtils.isEmpty(inputvertifycode)) {
			inputcode.setFocusable(true);
			inputcode.setFocusableInTouchMode(true);
			inputcode.requestFocus();
			Toast.makeText(getActivity(), "验证码不能为空...", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(reinputpasswore)) {
			newpassword.setFocusable(true);
			newpassword.setFocusableInTouchMode(true);
			newpassword.requestFocus();
			Toast.makeText(getActivity(), "重置的密码不能为空...", Toast.LENGTH_SHORT)
					.show();
		} else if (!inputvertifycode.equals(getedVertifyCode)) {
			inputcode.setFocusable(true);
			inputcode.setFocusableInTouchMode(true);
			inputcode.requestFocus();
			Toast.makeText(getActivity(), "输入的验证码不正确,请重新输入",
					Toast.LENGTH_SHORT).show();
		} else {
			isAvilidate = true;
		}
		return isAvilidate;
	}

	private void showLoading(int type) {
		if (type == TYPE_ONE) {
			// Cleared before the request so the previous code cannot pass the commit check while
			// the new one is pending.
			getedVertifyCode = "";
			// The commit request reuses this trimmed phone, so editing the field after requesting
			// a code does not change the number the new password is sent for.
			vertifyPhone = phoneNum.getText().toString().trim();
			resetPwdAction = new UserResetPwdAction(vertifyPhone);
			resetPwdModule = new UserResetPwdModule();

			resetPwdPresenter = new UserResetPwdPresenter(this);
			((ManagerActivity) getActivity())
					.addCurrentTask(resetPwdPresenter);

			resetPwdPresenter.setActitons(resetPwdAction);
			resetPwdPresenter.setModule(resetPwdModule);
			resetPwdPresenter.execute();
		} else {
			resetPwdCommitAction = new UserResetPwdCommitAction(vertifyPhone,
					newpassword.getText().toString().trim());
			resetPwdCommitModule = new UserResetPwdCommitModule();
			resetPwdCommitPresenter = new UserResetPwdCommitPresenter(this);
			((ManagerActivity) getActivity())
					.addCurrentTask(resetPwdCommitPresenter);
			resetPwdCommitPresenter.setActitons(resetPwdCommitAction);
			resetPwdCommitPresenter.setModule(resetPwdCommitModule);
			resetPwdCommitPresenter.execute();
		}
		// Set again on every request. Cancelling stops whichever presenters exist, including one
		// left from an earlier request, and pops the back stack.
		resetPwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (resetPwdPresenter != null) {
					resetPwdPresenter.cancel(true);
				}
				if (resetPwdCommitPresenter != null) {
					resetPwdCommitPresenter.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		resetPwdDialog.show();
	}

	/**
	 * Returns false when the phone is empty or fails isMatchMobile. In that case it focuses the
	 * field and shows a toast, unless the fragment is detached.
	 */
	private boolean CheckPhomeNum() {
		boolean isAvilidate = true;

		String phone = phoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			if (getActivity() != null) {
				phoneNum.setFocusable(true);
				phoneNum.setFocusableInTouchMode(true);
				phoneNum.requestFocus();
				Toast.makeText(getActivity(), "获取验证码的手机号不能为空...",
						Toast.LENGTH_SHORT).show();
			}
			isAvilidate = false;
		} else if (!isMatchMobile(phone)) {
			if (getActivity() != null) {
				phoneNum.setFocusable(true);
				phoneNum.setFocusableInTouchMode(true);
				phoneNum.requestFocus();
				Toast.makeText(getActivity(), "请输入正确格式的手机号码...",
						Toast.LENGTH_SHORT).show();
			}
			isAvilidate = false;
		}

		return isAvilidate;

	}

	/**
	 * Accepts exactly 11 digits starting with 13x, 14x, 15x other than 154, 17x or 18x. For
	 * example, 13812345678 matches, while 15412345678 and the ten-digit 1381234567 do not.
	 */
	public static boolean isMatchMobile(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
		if (resetPwdDialog != null && resetPwdDialog.isShowing()) {
			resetPwdDialog.dismiss();
		}
		// Key "0" holds the parsed module; otherwise key "1" is expected to hold an ErrorModule
		// whose message is shown.
		if (msg.containsKey("0")) {
			getVertifyCode = ((UserResetPwdModule) msg.get("0")).getVertifyCode;
			if (getVertifyCode != null
					&& getVertifyCode.getStatus().equals("Success")) {
				// A reply that reports Success but carries no CheckSn stores null here, and then
				// no commit can pass.
				getedVertifyCode = getVertifyCode.getCheckSn();
				Toast.makeText(getActivity(), "正在发送验证码，请等待...",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), getVertifyCode.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();
		}

	}

	public void showLoadedCommit(HashMap<String, AbsModule> msg) {
		if (resetPwdDialog != null && resetPwdDialog.isShowing()) {
			resetPwdDialog.dismiss();
		}
		// Uses the same key layout as showLoaded. On status "Success" it shows a toast and pops
		// the back stack to leave this screen.
		if (msg.containsKey("0")) {
			commitCode = ((UserResetPwdCommitModule) msg.get("0")).commitCode;
			if (commitCode != null
					&& commitCode.getStatus().equals("Success")) {
				Toast.makeText(getActivity(), "密码重置成功...", Toast.LENGTH_SHORT)
						.show();
				getFragmentManager().popBackStack();
			} else {
				Toast.makeText(getActivity(), commitCode.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(),
					((ErrorModule) msg.get("1")).errorMessage,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> msg) {

	}

	@Override
	public void showClick(HashMap<String, AbsModule> msg) {
	}

}
