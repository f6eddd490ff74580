package com.garvario.caipiao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garvario.caipiao.R;
import com.garvario.caipiao.wiget.FlipperLayout;
import com.garvario.guangguang.application.MyApplication;

/**
 * Inflates the lottery info layout once, with a null parent, so its root layout attributes apply
 * only after it is attached. getView always returns that same view.
 */
public class DeskTop {
	private MyApplication mApplication;
	private Context mContext;
	private View mDesktop;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public interface onChangeViewListener {
		void onChangeView(int viewIndex);
	}

	public DeskTop(MyApplication application, Context context) {
		this.mApplication = application;
		this.mContext = context;
		mDesktop = LayoutInflater.from(context).inflate(
				R.layout.activity_lotter_info_caipiao, null);

	}


	public View getView() {
		return mDesktop;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener open) {
		mOnOpenListener = open;
	}

}
