package xyz.belnenix.cloudposlib.bases;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xyz.belnenix.cloudposlib.zprogresshud.ZProgressHUD;

/**
 * Base of the POS fragments: the view is built by onCreateView(inflater, container), then
 * findView, initView, initData and setListener run in that order.
 */
public abstract class BaseFragment extends Fragment {
	protected Activity context;
	protected View rootView;
	private ZProgressHUD progressHud;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = onCreateView(inflater, container);
		findView();
		initView();
		initData();
		setListener();
		return rootView;
	}

	protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

	protected abstract void findView();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	protected void showProgress(String msg) {
		// One HUD at a time: an open one is closed first.
		hideProgress();
		progressHud = new ZProgressHUD(getActivity());
		if (!TextUtils.isEmpty(msg)) {
			progressHud.setMessage(msg);
		}
		progressHud.show();
	}

	protected void hideProgress() {
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		hideProgress();
		super.onDestroy();
	}
}
