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

/**
 * 意见反馈
 */
public class SuggestFragment extends Fragment implements View.OnClickListener {
	View view;
	EditText ed;// 意见输入框
	Button commit, back;// 提交按钮,返回按钮

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_suggest, container, false);
		IConstants.hideInputMethodAways(getActivity(), view);
		ed = (EditText) view.findViewById(R.id.et_suggest);
		commit = (Button) view.findViewById(R.id.btn_suggest);
		back = (Button) view.findViewById(R.id.suggest_back);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_suggest:
			String str = ed.getText().toString();
			// 为空时提示输入，否则提示提交成功并返回
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(getActivity(), "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "提交成功,谢谢您的关注", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			}
			break;
		case R.id.suggest_back:
			getFragmentManager().popBackStack();
			break;
		}
	}
}
