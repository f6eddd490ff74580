/*
 * Inflates the about page, wires the top-left button to pop the back stack, and shows the version
 * name that AppUtil returns for the host activity.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvario.caipiao.R;

import xyz.belnenix.cloudposlib.util.AppUtil;

/**
 * 关于: 显示当前版本号
 */
public class AboutFragment extends Fragment {
	View view;
	ImageButton back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setup_about_caipiao, container, false);
		back = (ImageButton) view.findViewById(R.id.left_button);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// popBackStack only has an effect if this fragment was added to the back stack.
				getFragmentManager().popBackStack();
			}
		});
		((TextView) view.findViewById(R.id.textView2)).setText(AppUtil.getAppVersionName(getActivity()));
		return view;
	}
}
