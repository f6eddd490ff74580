/*
 * Hosts four fragments under a hidden tab widget, switched by four bottom text views, and turns
 * push-notification extras into screen launches. onCreate builds the tabs, dispatches the
 * launching intent's push payload, and registers the device for push when logged in. Later
 * payloads arrive through onNewIntent. The home tab is open to everyone. The other three call
 * moveToLogin when isLogin is false. The public static isMoveHome flag, when set, makes the next
 * onStart return to the home tab.
 */
package com.garvario.caipiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;
import com.garvario.guangguang.fragment.user.UserSharePrefence;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import xyz.belnenix.cloudpos.p.activitys.CouponListActivity;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.fragment.HomePageFragment;
import xyz.belnenix.cloudpos.p.fragment.LifeServiceFragment;
import xyz.belnenix.cloudpos.p.fragment.MsgShopListFragment;
import xyz.belnenix.cloudpos.p.fragment.MyStrollFragment;
import xyz.belnenix.cloudpos.p.service.LogHandler;
import xyz.belnenix.cloudpos.p.activitys.ChatDetailActivity;
import xyz.belnenix.cloudposlib.beans.PushMsg;
import xyz.belnenix.cloudposlib.beans.ResponseBean;
import xyz.belnenix.cloudposlib.network.CheckVersion;
import xyz.belnenix.cloudposlib.network.PosRequest;
import xyz.belnenix.cloudposlib.util.ActAllManage;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.util.Log;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * 移动到主页
	 */
	public static boolean isMoveHome = false;

	/**
	 * 按钮标签
	 */
	private static final String[] KTAB_TAGS = new String[] { "tid1", "tid2", "tid3", "tid4" };
	/**
	 * 按钮文字
	 */
	private static final String[] KTAB_LABS = new String[] { "lab1", "lab2", "lab3", "lab4" };
	/** Fragment的集合 */
	private FragmentTabHost mTabHost;
	/** 底部按钮 */
	private TextView homePageTV, attentionTV, lifeServiceTV, myTV;
	private UserSharePrefence1 userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Constructed only for its side effects; the instance is not kept.
		new CheckVersion(this, true);
		init();

		// Only the launching intent is handled here. Intents delivered to a running instance go
		// through onNewIntent.
		sendNotifications(getIntent());
		//如果已登录
		if (isLogin())
			registerDevice(); //注册推送设备
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Returns to the home tab when logged out, or once after isMoveHome is set. The flag is
		// cleared first, so one request gives exactly one move.
		if (!isLogin() || isMoveHome) {
			isMoveHome = false;
			moveHomepage();
		}
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sendNotifications(intent);
	}

	/**
	 * 处理推送过来的的消息
	 */
	private void sendNotifications(Intent intent) {
		// A null extra means the screen was opened without a push payload, and nothing is
		// dispatched.
		PushMsg.CustomContent customContent = (PushMsg.CustomContent) intent.getSerializableExtra("CustomContent");
		Log.i("Push", "分发...." + customContent);
		if (customContent != null) {
			try {
				String id = null;
				// Unknown types fall through and do nothing. A null type makes the string switch
				// throw, and the catch below prints that.
				switch (customContent.type) {
					case "16":// 消息--商铺公告
						id = customContent.id;
						Intent intent1 = new Intent(this, GeneralSubActivity.class);
						intent1.putExtra("key_title", getString(R.string.str_shop_notice));
						intent1.putExtra("key_class", MsgShopListFragment.class.getName());
						startActivity(intent1);
						break;
					case "11":// 商铺聊天信息
						// For chat, the receiver comes from shopid, not id, and the shop name
						// becomes the title.
						id = customContent.shopid;
						String shopName = customContent.shopname;
						Intent chatIntent = new Intent(this, ChatDetailActivity.class);
						chatIntent.putExtra("title", shopName);
						chatIntent.putExtra("receiver", id);
						startActivity(chatIntent);
						break;
					case "41":// 推送优惠卷消息
						id = customContent.id;
						Intent uintent = new Intent(this, CouponListActivity.class);
						uintent.putExtra("id", id);
						uintent.putExtra("flag", "1");
						startActivity(uintent);
						break;
					case "42":// 推送优惠卷消息
						id = customContent.id;
						Intent uintent1 = new Intent(this, CouponListActivity.class);
						uintent1.putExtra("id", id);
						// Types "41" and "42" open the same coupon list, differing only in the
						// flag value "1" or "2".
						uintent1.putExtra("flag", "2");
						startActivity(uintent1);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化ＵＩ
	 * 
	 */
	private void init() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Fragments are placed into R.id.id_content. The tab widget is hidden because the bottom
		// text views do the switching.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.id_content);
		// 隐藏 tabWidget
		TabWidget widget = mTabHost.getTabWidget();
		widget.setVisibility(View.GONE);

		// KTAB_TAGS index 0 is the home tab. onClick and moveHomepage look fragments up by these
		// same tags, so the order must stay aligned.
		mTabHost.addTab(mTabHost.newTabSpec(KTAB_TAGS[0]).setIndicator(KTAB_LABS[0]), HomePageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(KTAB_TAGS[1]).setIndicator(KTAB_LABS[1]), AttentionFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(KTAB_TAGS[2]).setIndicator(KTAB_LABS[2]), LifeServiceFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(KTAB_TAGS[3]).setIndicator(KTAB_LABS[3]), MyStrollFragment.class, null);

		homePageTV = (TextView) findViewById(R.id.tv_homepage);
		homePageTV.setOnClickListener(this);
		attentionTV = (TextView) findViewById(R.id.tv_attention);
		attentionTV.setOnClickListener(this);
		lifeServiceTV = (TextView) findViewById(R.id.tv_life_service);
		lifeServiceTV.setOnClickListener(this);
		myTV = (TextView) findViewById(R.id.tv_my);
		myTV.setOnClickListener(this);
		// Called last because moveHomepage needs all four text views already assigned.
		moveHomepage();
	}

	/**
	 * 回到主页
	 */
	private void moveHomepage() {
		mTabHost.setCurrentTabByTag(KTAB_TAGS[0]);
		// Exactly one bottom view gets the selected background; the other three get the plain one.
		homePageTV.setBackgroundResource(R.drawable.main_bottom_selected_bg);
		attentionTV.setBackgroundResource(R.drawable.main_bottom_bg);
		lifeServiceTV.setBackgroundResource(R.drawable.main_bottom_bg);
		myTV.setBackgroundResource(R.drawable.main_bottom_bg);
	}

	/**
	 * Looks up each tab's fragment by tag and detaches every one that exists. It then attaches or
	 * adds the fragment for the tapped view, all in one FragmentTransaction.
	 */
	@Override
	public void onClick(View v) {
		// 获取顶层的支持类
		FragmentManager fm = getSupportFragmentManager();
		// 获取Fragment对象
		HomePageFragment homePageFragment = (HomePageFragment) fm.findFragmentByTag(KTAB_TAGS[0]);
		AttentionFragment attentionFragment = (AttentionFragment) fm.findFragmentByTag(KTAB_TAGS[1]);
		LifeServiceFragment lifeServiceFragment = (LifeServiceFragment) fm.findFragmentByTag(KTAB_TAGS[2]);
		MyStrollFragment myStrollFragment = (MyStrollFragment) fm.findFragmentByTag(KTAB_TAGS[3]);

		// 开启一个事物
		FragmentTransaction ft = fm.beginTransaction();
		// 隐藏所有的fragment
		if (homePageFragment != null) {
			ft.detach(homePageFragment);
		}
		if (attentionFragment != null) {
			ft.detach(attentionFragment);
		}
		if (lifeServiceFragment != null) {
			ft.detach(lifeServiceFragment);
		}
		if (myStrollFragment != null) {
			ft.detach(myStrollFragment);
		}

		// 根据点击的按钮切换fragment
		switch (v.getId()) {
			case R.id.tv_homepage:
				// The home tab needs no login check.
				if (homePageFragment == null) {
					// 创建fragment
					ft.add(R.id.id_content, new HomePageFragment(), KTAB_TAGS[0]);
				} else {
					// 直接选中这个fragment
					ft.attach(homePageFragment);
				}
				moveHomepage();
				break;

			case R.id.tv_attention:
				// Without a login, the tab is not switched and the login screen is opened instead.
				if (isLogin()) {
					if (attentionFragment == null) {
						// 创建fragment
						ft.add(R.id.id_content, new AttentionFragment(), KTAB_TAGS[1]);
					} else {
						// 直接选中这个fragment
						ft.attach(attentionFragment);
					}
					attentionTV.setBackgroundResource(R.drawable.main_bottom_selected_bg);
					homePageTV.setBackgroundResource(R.drawable.main_bottom_bg);
					lifeServiceTV.setBackgroundResource(R.drawable.main_bottom_bg);
					myTV.setBackgroundResource(R.drawable.main_bottom_bg);
					mTabHost.setCurrentTabByTag(KTAB_TAGS[1]);
				} else {
					moveToLogin();
				}
				break;

			case R.id.tv_life_service:
				if (isLogin()) {
					if (lifeServiceFragment == null) {
						// 创建fragment
						ft.add(R.id.id_content, new LifeServiceFragment(), KTAB_TAGS[2]);
					} else {
						// 直接选中这个fragment
						ft.attach(lifeServiceFragment);
					}
					lifeServiceTV.setBackgroundResource(R.drawable.main_bottom_selected_bg);
					homePageTV.setBackgroundResource(R.drawable.main_bottom_bg);
					attentionTV.setBackgroundResource(R.drawable.main_bottom_bg);
					myTV.setBackgroundResource(R.drawable.main_bottom_bg);
					mTabHost.setCurrentTabByTag(KTAB_TAGS[2]);
				} else {
					moveToLogin();
				}
				break;

			case R.id.tv_my:
				if (isLogin()) {
					if (myStrollFragment == null) {
						ft.add(R.id.id_content, new MyStrollFragment(), KTAB_TAGS[3]);
					} else {
						ft.attach(myStrollFragment);
					}
					myTV.setBackgroundResource(R.drawable.main_bottom_selected_bg);
					homePageTV.setBackgroundResource(R.drawable.main_bottom_bg);
					attentionTV.setBackgroundResource(R.drawable.main_bottom_bg);
					lifeServiceTV.setBackgroundResource(R.drawable.main_bottom_bg);
					mTabHost.setCurrentTabByTag(KTAB_TAGS[3]);
				} else {
					moveToLogin();
				}
				break;

		}

	}

	@Override
	protected void leftButtonPressed() {
		super.leftButtonPressed();
	}

	@Override
	protected void rightButtonPressed() {
		super.rightButtonPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The log is written to file after super.onDestroy.
		LogHandler logHandler = new LogHandler(this);
		logHandler.writeLogToFile();
	}

	/**
	 * 注册推送设备
	 */
	private void registerDevice() {
		// User fields come from the preferences file named by IConstants.SP_USER.
		UserSharePrefence userSp = new UserSharePrefence(this, IConstants.SP_USER);
		java.util.Map<String, String> map = new HashMap<>();
		map.put("user_login_name", userSp.getUserLoginName());
		// "user_type" and "devicetype" are fixed values sent as they are.
		map.put("user_type", "5");
		map.put("channelid", userSp.getChannelid());
		map.put("userid", userSp.getUserid());
		map.put("os_type", Constant.OS_TYPE);
		map.put("devicetype", "2");

		// Posts the map to Constant.BASE_HTTPS_URL with "Members" and "pushRegiste". onFinish
		// receives the raw response string.
		new PosRequest() {

			@Override
			public void onFinish(String result) {
				try {
					// The anonymous TypeToken subclass keeps the full generic type, so Gson can
					// build the nested Map<String, Integer> inside ResponseBean.
					Type type = new TypeToken<ResponseBean<Map<String, Integer>>>() {
					}.getType();
					ResponseBean<Map<String, Integer>> resp = new Gson().fromJson(result, type);
					if ("0000".equals(resp.getCode())) {

					}
				} catch (Exception e) {
					// Any parse failure, including a result that is not JSON, is caught here and
					// logged under "TAG".
					Log.e("TAG", e.getMessage());
				}

			}
		}.post(Constant.BASE_HTTPS_URL, "Members", "pushRegiste", map);

	}


}
