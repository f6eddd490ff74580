package com.garvario.caipiao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garvario.caipiao.R;
import com.garvario.caipiao.wiget.FlipperLayout;
import com.garvario.guangguang.application.MyApplication;

/**
 * Inflates the setup layout once, with no parent, in the constructor. getView returns that same
 * instance every time, so it can be attached to only one parent.
 */
public class Front {
	private MyApplication mApplication;
	private Context mContext;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	private View front;
	private onChangeViewListener mOnChangeViewListener;
	
	public interface onChangeViewListener {
		void onChangeView(int viewIndex);
	}
	
	public Front(MyApplication application, Context context) {
		this.mApplication = application;
		this.mContext = context;
		 front = LayoutInflater.from(context).inflate(
					R.layout.activity_setup_caipiao, null);
	}

	public View getView() {
		return front;
	}
	
	/**
	 * Only stores the listener; passing null replaces any earlier one.
	 */
	public void setOnChangeViewListener(onChangeViewListener listener) {
		this.mOnChangeViewListener = listener;
	}
}
