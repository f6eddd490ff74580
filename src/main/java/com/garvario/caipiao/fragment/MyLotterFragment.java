/*
 * Shows the login and register buttons of the logged-out page. Login calls the host activity's
 * setLogin. Register opens RegisterActivity for a result under request code 301, and a reply with
 * result code 301 shows a toast and then runs the same setLogin. Both paths cast getActivity() to
 * ThreadActivity, so the host activity must be one.
 */
package com.garvario.caipiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvario.caipiao.MyLotterActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.my.RegisterActivity;

/**
 * 我的彩票 before login: login and register buttons. MyLotterActivity swaps in UserInfoFragment
 * once a login token is stored.
 */
public class MyLotterFragment extends Fragment implements View.OnClickListener {
	private static final int REQ_REGISTER = 301;

	public static MyLotterFragment getInstance(MyLotterActivity activity) {
		return new MyLotterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_lotter_caipiao, container, false);
		view.findViewById(R.id.my_lotter_login).setOnClickListener(this);
		view.findViewById(R.id.my_lotter_register).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_lotter_login:
			((ThreadActivity) getActivity()).setLogin();
			break;
		case R.id.my_lotter_register:
			// Started from the fragment so that the result reaches this fragment's
			// onActivityResult.
			startActivityForResult(new Intent(getActivity(), RegisterActivity.class), REQ_REGISTER);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterActivity answers 301 once the account exists; the user then signs in with it.
		if (requestCode == REQ_REGISTER && resultCode == 301) {
			((ThreadActivity) getActivity()).toast("注册成功，请登录");
			((ThreadActivity) getActivity()).setLogin();
		}
	}
}
