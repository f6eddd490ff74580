/*
 * Collects a user name, sends a registration request and shows the outcome. A tap on the finish
 * button checks that the name is not empty, then showLoading builds a fresh action, module and
 * presenter, hands the presenter to the host ManagerActivity, starts it and shows a spinner
 * dialog. The reply comes back through showLoaded as a string-keyed map: key "0" holds the parsed
 * UserRegistModule, and any other map goes to showErrorTip. On success the user confirms a dialog
 * and moves to a login-success fragment that receives the user object.
 */
package com.garvario.guangguang.fragment.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.ManagerActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;

public class UserRegisteFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private View view;
	private EditText name;
	private Button finish, back;

	private UserRegistModule module;
	private UserRegistAction actions;
	private UserRegistPresenter presenter;

	/**
	 * Kept as a field because the success dialog's button handler runs later and passes it to the
	 * next fragment.
	 */
	private UserRegistModule.User user;
	private ProgressDialog registLoading;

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
		// findViews reads from this view, so it must be assigned before that call.
		view = inflater.inflate(R.layout.user_regist, container, false);
		findViews();
		return view;
	}

	/**
	 * Checks only for emptiness and does not trim, so a name of three spaces passes. On failure it
	 * shows a toast and returns false.
	 */
	private boolean checkTextView() {
		boolean isAvilidate = false;
		if (TextUtils.isEmpty(name.getText().toString())) {
			Toast.makeText(getActivity(), "用户名不能为空,请输入用户名", Toast.LENGTH_SHORT).show();
		} else {
			isAvilidate = true;
		}
		return isAvilidate;
	}

	private void findViews() {
		name = (EditText) view.findViewById(R.id.name);

		finish = (Button) view.findViewById(R.id.user_regist_finish);
		back = (Button) view.findViewById(R.id.registe_back);
		finish.setOnClickListener(this);
		back.setOnClickListener(this);

		registLoading = new ProgressDialog(getActivity());
		registLoading.setMessage("用户注册中,请耐心等待...");
		registLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Pressing back cancels the dialog and fires the cancel listener; touches outside the
		// dialog do not.
		registLoading.setCancelable(true);
		registLoading.setCanceledOnTouchOutside(false);
		registLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_regist_finish:
			if (checkTextView()) {
				showLoading();
			}
			break;
		case R.id.registe_back:
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();

			break;
		}
	}

	@Override
	public void showLoading() {
		// The name is read when the button is tapped. Each tap creates a new action, module and
		// presenter, which replace the previous ones in these fields.
		actions = new UserRegistAction(getActivity(), name.getText().toString());
		module = new UserRegistModule(getActivity());

		presenter = new UserRegistPresenter(this);
		((ManagerActivity) getActivity()).addCurrentTask(presenter);

		presenter.setActitons(actions);
		presenter.setModule(module);
		presenter.execute();
		// Replaces the listener set in findViews. Cancelling during a request then stops this
		// presenter and returns to the previous back-stack entry.
		registLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (presenter != null) {
					presenter.cancel(true);
				}
				getFragmentManager().popBackStack();
			}
		});
		registLoading.show();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> msg) {
		if (registLoading != null && registLoading.isShowing()) {
			registLoading.dismiss();
		}
		if (msg.containsKey("0")) {
			user = ((UserRegistModule) msg.get("0")).user;
			// Only the exact status "Success" counts. Any other status shows the server's message
			// in a toast.
			if (user != null && user.getStatus() != null
					&& user.getStatus().equals("Success")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle("注册成功");
				// The initial password comes from the action built in showLoading, so that field
				// must still belong to this request.
				builder.setMessage("您的初始密码是:" + actions.password + ",请及时修改密码!");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Puts the login-success fragment into the container under the tag
								// "userLoginSuccessFragment" and adds the step to the back stack,
								// so pressing back returns here.
								IConstants.IsDisEnable = false;
								FragmentTransaction ft = getFragmentManager()
										.beginTransaction();
								UserLoginSuccessFragment sucessLoginFragment = new UserLoginSuccessFragment();
								Bundle args = new Bundle();
								args.putSerializable("user", user);
								sucessLoginFragment.setArguments(args);
								ft.replace(R.id.fragment, sucessLoginFragment,
										"userLoginSuccessFragment")
										.addToBackStack(null).commit();
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(getActivity(), user.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(msg);
		}
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> msg) {
	}

	@Override
	public void showClick(HashMap<String, AbsModule> msg) {
	}
}
