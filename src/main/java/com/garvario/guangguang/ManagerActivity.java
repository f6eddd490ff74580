/*
 * Base for the screen activities here. onCreate drops the title bar, inflates the base layout
 * whose R.id.fragment container subclasses fill with fragments, and stores this activity and that
 * container in static fields. It caches the screen width and height in IConstants only while
 * IConstants.DisplayWidth is still 0. It also routes the back key into a registered WebView's
 * history and cancels AsyncTasks registered through addCurrentTask when the activity is destroyed.
 */
package com.garvario.guangguang;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.Vector;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 用于管理所有Activity的父类，判断屏幕尺寸放在此处。
 * 
 */
public class ManagerActivity extends FragmentActivity {
	private Vector<AsyncTask> mCurrentTasks;
	private static String TAG = "ManagetActivity";
	public static Activity activity;
	private int width = 0;
	private float scale;
	public RadioButton shop_btn;
	public RadioButton brand_btn;
	public RadioButton my_btn;
	public RadioButton home_btn;
	public RadioButton blog_btn;
	private DisplayMetrics metrics;
	private ImageView red_tip_icon;
	public static RelativeLayout mRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		// requestWindowFeature must come before setContentView; Android throws if the feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		// Static reference to the most recently created screen, overwritten by each new activity.
		ManagerActivity.activity = this;

		if (IConstants.DisplayWidth == 0) {
			// 屏幕尺寸赋值
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			IConstants.DisplayWidth = metrics.widthPixels;
			IConstants.DisplayHeight = metrics.heightPixels;
		}
		// Static handle to the current container, also replaced by each new activity.
		mRl = (RelativeLayout) findViewById(R.id.fragment);

	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dip at scale 1.5 gives 4.5 +
	 * 0.5 = 5.0, so 5 px.
	 */
	public static int dip2px(float dipValue, float scale) {
		return (int) (dipValue * scale + 0.5f);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =true;
		// Back goes through the WebView's history first. Only when the WebView has nothing to go
		// back to, or none is registered, does the default key handling run.
		if (wv != null && keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}else{
			result =super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Set by setWebView; stays null until then, which leaves the back key with its default
	 * behaviour.
	 */
	WebView wv;
	public void setWebView(WebView view){
		this.wv = view;
	}
	protected void onDestroy() {
		// 销毁时取消仍在执行的AsyncTask
		if(mCurrentTasks != null) {
			for(AsyncTask task: mCurrentTasks) {
				if (task != null) {
					// cancel(true) also interrupts a task that is already running. The list is
					// then dropped, so a later addCurrentTask starts a fresh one.
					task.cancel(true);
				}
			}
			mCurrentTasks = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Synchronized so that two callers cannot both see null and each create a separate list.
	 */
	public synchronized void addCurrentTask(AsyncTask mCurrentTask) {
		if(mCurrentTasks == null) {
			mCurrentTasks = new Vector<AsyncTask>(2);
		}
		mCurrentTasks.add(mCurrentTask);
	}
}
