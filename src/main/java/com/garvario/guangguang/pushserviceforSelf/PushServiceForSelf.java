/*
 * Hourly, between 10:00 and 21:00, fetches messages for the logged-in user and posts one
 * notification for each. Each tick reads the user ID and login token from shared preferences and
 * sends message 0 only when both are non-empty. getPushInfo sends them through
 * PushServiceForSelfPresistence, which hands the result to showPush.
 */
package com.garvario.guangguang.pushserviceforSelf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Desc 调用个人信息中心接口获取的Push服务 
 */

public class PushServiceForSelf extends Service {

	private Notification notification;
	private NotificationManager mNotificationManager;
	/**
	 * The base id; item i gets id 20 + i, so ids never reach PushService's fixed id of 10.
	 */
	private static int PUSH_ID = 20;
	private TelephonyManager mTelephonyManager;
	private Timer mTimer;
	private PushServiceForSelfAction action;
	private PushServiceForSelfModule module;
	private PushServiceForSelfPresistence presistence;
	
	private String userId;// 用户帐号
	private String userToken;//用户登录令牌
	private SharePrefenceUtil sp;
	private List<PushForSelfInfo> pushInfoselfList;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getPushInfo();
				break;
			}
		}
	};

	public void onCreate() {
		super.onCreate();
		sp = new SharePrefenceUtil(getApplicationContext(), IConstants.SP_USER);
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Re-read on every tick so a login or logout takes effect by the next hour; these
				// fields are then used by getPushInfo.
				userId = sp.getUserID();
				userToken = sp.getUserLoginToken();
				if (isInTimePeriod() && !"".equals(userId) && !"".equals(userToken)) {
					mHandler.sendEmptyMessage(0);
				}
			}

		}, 10000, 3600 * 1000);
	}

	@Override
	public void onDestroy() {
		// Cancel and clear the timer, then remove queued message 0, so no fetch starts after
		// destruction.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * 获取推送信息
	 */
	private void getPushInfo() {
		action = new PushServiceForSelfAction(userId ,userToken);
		module = new PushServiceForSelfModule();
		presistence = new PushServiceForSelfPresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
	}
	
	/**
	 * 显示推送信息
	 * @param map
	 */
	protected void showPush(HashMap<String, AbsModule> map) {
		if(map.containsKey("0")){
			// The result must be a PushServiceForSelfModule under key "0"; a null or empty list
			// posts nothing.
			pushInfoselfList = ((PushServiceForSelfModule)map.get("0")).pushInfoList;
			if(pushInfoselfList != null && pushInfoselfList.size() > 0){
				mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				for(int i=0; i<pushInfoselfList.size(); i++){
				IConstants.isFromSelf = true;
				// The index sets the id offset, so every item gets its own notification instead of
				// replacing the previous one.
				setNotification(pushInfoselfList.get(i),i);
				}
				
			}
		}
		
	}

	 private boolean isInTimePeriod(){
			Calendar cal = Calendar.getInstance();
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			
			int minuteOfDay = hour*60 + minute;
			// Same 600–1260 minute window as PushService: 10:00 is in, 21:01 is out.
			if(minuteOfDay >= 600 && minuteOfDay <= 21*60)
				return true;
			else
				return false;
		}
	
	 /**
	     * 设置消息
	     * @param pushInfo 
	     */
	    private void setNotification(PushForSelfInfo pushInfo,int i){
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = getString(R.string.push_name);
			long when = System.currentTimeMillis();
			
			notification = new Notification(icon, tickerText, when);
			// With three items, the ids are 20, 21 and 22; a later poll reuses the same ids and
			// replaces those notifications.
			mNotificationManager.notify(PUSH_ID + i, notification);
	    }

	public class LocalBinder extends Binder {
		PushServiceForSelf getService() {
			return PushServiceForSelf.this;
		}
	}
}
