/*
 * Edits the POS machine's IP address, prefilled with the saved one if present. Save trims the
 * input and rejects empty or malformed text with a toast. Otherwise it stores the address in the
 * SP_POS preferences and pops back, while the back button pops without saving.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

/**
 * 设置POS机IP地址
 */
public class SetUpIpFragment extends Fragment implements View.OnClickListener {
	View view;
	EditText ed_ip;// IP地址输入框
	Button save, back;// 保存按钮,返回按钮
	SharePrefenceUtil sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = new SharePrefenceUtil(getActivity(), IConstants.SP_POS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_setup_ip, container, false);
		IConstants.hideInputMethodAways(getActivity(), view);
		ed_ip = (EditText) view.findViewById(R.id.setup_ip_et);
		save = (Button) view.findViewById(R.id.setup_ip_save);
		back = (Button) view.findViewById(R.id.setup_ip_back);
		String ip = sp.getPosIP();
		// With nothing saved, the box shows only a hint, so pressing save untouched gives the
		// empty-input toast.
		if (TextUtils.isEmpty(ip)) {
			ed_ip.setHint(getResources().getString(R.string.input_ip));
		} else {
			ed_ip.setText(ip);
		}
		save.setOnClickListener(this);
		back.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setup_ip_save:
			String ip = ed_ip.getText().toString().trim();
			if (TextUtils.isEmpty(ip)) {
				Toast.makeText(getActivity(), "POS机IP地址不能为空...", Toast.LENGTH_SHORT).show();
			} else if (!ipCheck(ip)) {
				Toast.makeText(getActivity(), "输入的IP地址格式不正确,请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				sp.setPosIP(ip);
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			}
			break;
		case R.id.setup_ip_back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	/**
	 * IPv4地址格式校验
	 */
	private boolean ipCheck(String text) {
		String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
		return text.matches(regex);
	}
}
