/*
 * Base for the lottery fragments. It creates a spinner progress dialog when the fragment is
 * created, for subclasses to show around their requests, and dismisses it in onDestroy if it is
 * still up. Subclasses send requests in startThread and receive the result map in showOnPost.
 */
package com.garvario.caipiao.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garvario.caipiao.module.network.AbsModule;

import java.util.HashMap;

/**
 * 彩票的Fragment基类: 数据请求(startThread)与结果回调(showOnPost)
 */
public abstract class BaseFragment extends Fragment {

	/** 数据加载进度框 */
	public ProgressDialog dataLoadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoadDialog = new ProgressDialog(getActivity());
		dataLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dataLoadDialog.setCancelable(true);
		// Back can cancel the dialog, but a touch outside it cannot.
		dataLoadDialog.setCanceledOnTouchOutside(false);
	}

	/** 请求返回 */
	public abstract void showOnPost(HashMap<String, AbsModule> result);

	/** 发起请求 */
	public abstract void startThread();

	@Override
	public void onDestroy() {
		if (dataLoadDialog != null && dataLoadDialog.isShowing()) {
			dataLoadDialog.dismiss();
		}
		super.onDestroy();
	}
}
