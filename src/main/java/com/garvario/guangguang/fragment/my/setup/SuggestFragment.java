package com.garvario.guangguang.fragment.my.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.HashMap;

/**
 * 意见反馈: 提交到systemInterface/feedback，成功后返回
 */
public class SuggestFragment extends BaseFragment implements View.OnClickListener {
	View view;
	EditText ed;// 意见输入框
	Button commit, back;// 提交按钮,返回按钮
	SuggestModule suggestModule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_suggest, container, false);
		IConstants.hideInputMethodAways(getActivity(), view);
		findView();
		setOnClick();
		return view;
	}

	@Override
	public void findView() {
		ed = (EditText) view.findViewById(R.id.et_suggest);
		commit = (Button) view.findViewById(R.id.btn_suggest);
		back = (Button) view.findViewById(R.id.suggest_back);
	}

	@Override
	public void setOnClick() {
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_suggest:
			// 为空时提示输入，否则提交
			if (TextUtils.isEmpty(ed.getText().toString())) {
				Toast.makeText(getActivity(), "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
			}
			break;
		case R.id.suggest_back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void showLoading() {
		dataLoadDialog.show();
		String userID = new SharePrefenceUtil(getActivity(), IConstants.SP_USER).getUserID();
		suggestModule = new SuggestModule();
		SuggestPresistence suggestPresistence = new SuggestPresistence(this);
		suggestPresistence.setActitons(new SuggestAction(userID, ed.getText().toString()));
		suggestPresistence.setModule(suggestModule);
		suggestPresistence.execute();
	}

	@Override
	public void showLoaded(HashMap<String, AbsModule> map) {
		dataLoadDialog.dismiss();
		if (map.containsKey("0")) {
			if ("Success".equals(suggestModule.status)) {
				Toast.makeText(getActivity(), "提交成功,谢谢您的关注", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			} else {
				Toast.makeText(getActivity(), suggestModule.message, Toast.LENGTH_SHORT).show();
			}
		} else {
			showErrorTip(map);
		}
	}

	@Override
	public void showClick(HashMap<String, AbsModule> map) {
	}

	@Override
	public void showLoadMore(HashMap<String, AbsModule> map) {
	}
}
