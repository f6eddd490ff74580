/*
 * Hosts four tabbed screens, each an activity launched from its own intent, and keeps a row of
 * radio buttons in step with the selected tab. onCreate must build the intents before setupIntent
 * turns them into tab specs, and setupIntent must run before initRadios, because checking the
 * first button fires onCheckedChanged, which switches tabs on mHost. Each button-driven switch
 * also writes the shared static IConstants.FromRadioButton: 1 for the userinfo tab and 0
 * otherwise. onResume and onNewIntent choose a tab from outside input, either app-wide
 * notification flags or a "tag" extra.
 */
package com.garvario.caipiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.caipiao.listener.OnAlertDialogOkListener;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.application.MyApplication;

import xyz.belnenix.cloudposlib.util.ActAllManage;

public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, OnAlertDialogOkListener {

	private TabHost mHost;

	private Intent mSetupIntent, mLotteryHallIntent, mLotteryInfoIntent,
			mMyLotteryIntent;
	RadioButton lotteryHallButton;
	int backNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(getClass().getName(), this);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tables_caipiao);
		// Each intent names the activity shown inside one tab, and buildTabSpec makes it that
		// tab's content.
		mLotteryInfoIntent = new Intent(this, LotteryInfoActivity.class);
		mLotteryHallIntent = new Intent(this, LotteryHallActivity.class);
		mSetupIntent = new Intent(this, SetupActivity.class);
		mMyLotteryIntent = new Intent(this, MyLotterActivity.class);
		setupIntent();
		initRadios();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both app-wide flags must be set. Both are cleared before acting, so a later resume does
		// not repeat the switch.
		if (MyApplication.getInstance().isLaunchedNotification
				&& MyApplication.getInstance().isPushLunch) {
			// 如果是从系统通知栏进入时 设置进入页表中的消息页表
			MyApplication.getInstance().isPushLunch = false;
			MyApplication.getInstance().isLaunchedNotification = false;
			RadioButton rb_tabhost = (RadioButton) findViewById(R.id.radio_button1);
			// Checking this button fires onCheckedChanged, which already selects message_tab and
			// sets FromRadioButton to 0. The next line then selects the same tab directly.
			rb_tabhost.setChecked(true);
			mHost.setCurrentTabByTag("message_tab");
			NotificationManager manager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
			// 消除通知
			manager.cancel(1111);
		}

	}

	private void initRadios() {
		lotteryHallButton = (RadioButton) findViewById(R.id.radio_button0);
		// The listener is attached before setChecked so that checking the first button runs
		// onCheckedChanged, which selects mblog_tab and sets FromRadioButton to 0.
		lotteryHallButton.setOnCheckedChangeListener(this);
		lotteryHallButton.setChecked(true);
		((RadioButton) findViewById(R.id.radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3))
				.setOnCheckedChangeListener(this);
	}

	@SuppressLint("NewApi")
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Calls with isChecked false are ignored, so only the newly checked button switches the
		// tab. An id not listed in the switch changes nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				IConstants.FromRadioButton = 0;
				mHost.setCurrentTabByTag("mblog_tab");
				break;
			case R.id.radio_button1:
				IConstants.FromRadioButton = 0;
				mHost.setCurrentTabByTag("message_tab");
				break;
			case R.id.radio_button2:
				IConstants.FromRadioButton = 1;
				mHost.setCurrentTabByTag("userinfo_tab");
				break;
			case R.id.radio_button3:
				IConstants.FromRadioButton = 0;
				mHost.setCurrentTabByTag("setup_tab");
				break;
			}
		}
	}

	/**
	 * Registers the four tabs in a fixed order, each under the tag that onCheckedChanged, onResume
	 * and onNewIntent use to select it.
	 */
	private void setupIntent() {
		mHost = getTabHost();
		if (mHost != null) {
			mHost.addTab(buildTabSpec("mblog_tab",
					R.string.lottery_hall, R.drawable.lottery_hall_selected_caipiao,
					mLotteryHallIntent));
			mHost.addTab(buildTabSpec("message_tab",
					R.string.lottery_info, R.drawable.lottery_info_no_selected_caipiao,
					mLotteryInfoIntent));
			mHost.addTab(buildTabSpec("userinfo_tab",
					R.string.lottery_info, R.drawable.my_lottery_no_selected_caipiao,
					mMyLotteryIntent));
			mHost.addTab(buildTabSpec("setup_tab",
					R.string.setup, R.drawable.setup_no_selected_caipiao,
					mSetupIntent));
		}
		mHost.setCurrentTabByTag("mblog_tab");
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private long exitTime = 0;

	@Override
	public void handleOkClick() {
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void handleDismissClick() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent replaces the stored intent, so the getIntent calls below read the new extras
		// rather than those of the launch intent.
		setIntent(intent);
		if (getIntent() != null) {
			// The "order" and "setup" tags both check the third button and select userinfo_tab
			// with FromRadioButton set to 1. The "hall" tag returns to the first tab. A missing or
			// other tag leaves the current tab unchanged.
			if (getIntent().getStringExtra("tag") != null
					&& getIntent().getStringExtra("tag").equals("order")) {
				RadioButton rb = (RadioButton) findViewById(R.id.radio_button2);
				rb.setChecked(true);
				IConstants.FromRadioButton = 1;
				mHost.setCurrentTabByTag("userinfo_tab");
			} else if (getIntent().getStringExtra("tag") != null
					&& getIntent().getStringExtra("tag").equals("hall")) {
				RadioButton rb_tabhost = (RadioButton) findViewById(R.id.radio_button0);
				rb_tabhost.setChecked(true);
				mHost.setCurrentTabByTag("mblog_tab");
			} else if(getIntent().getStringExtra("tag") != null
					&& getIntent().getStringExtra("tag").equals("setup")){
				RadioButton rb = (RadioButton) findViewById(R.id.radio_button2);
				rb.setChecked(true);
				IConstants.FromRadioButton = 1;
				mHost.setCurrentTabByTag("userinfo_tab");
			}
		}
		super.onNewIntent(intent);
	}
	

}
