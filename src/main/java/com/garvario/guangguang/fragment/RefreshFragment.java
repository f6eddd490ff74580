/*
 * Builds its error page in code rather than from a layout: a centred vertical LinearLayout that
 * fills its parent, with a message and a reload button.
 */
package com.garvario.guangguang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 网络出错时显示的刷新页（BaseFragment.refresh / refreshShop 把它换进 R.id.fragment）。
 * 点“重新加载”时按原来的 Intent 重新打开所在的 Activity，页面重新请求数据。
 */
public class RefreshFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		TextView tip = new TextView(getActivity());
		tip.setText("网络不给力，加载失败");
		tip.setGravity(Gravity.CENTER);
		layout.addView(tip);

		Button reload = new Button(getActivity());
		reload.setText("重新加载");
		reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentActivity activity = getActivity();
				// getActivity() returns null once the fragment is detached, so a late click does
				// nothing.
				if (activity != null) {
					// The intent is read before finish() so the same intent, extras included, can
					// start the fresh activity. Finishing removes the failed page instead of
					// leaving it under the new one.
					Intent intent = activity.getIntent();
					activity.finish();
					activity.startActivity(intent);
				}
			}
		});
		layout.addView(reload);
		return layout;
	}
}
