/*
 * Polls a server for a push message every hour between 10:00 and 21:00 and shows it as a
 * status-bar notification. A Timer thread checks the time window and posts message 3 to mHandler,
 * which calls getPushInfo. getPushInfo sends a request keyed by the device ID through
 * PushServicePresistence, which passes the result to showPush. On success, showPush sets static
 * IConstants flags, saves the message in the local notify table and raises a notification.
 */
package com.garvario.guangguang.pushservice;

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
import com.garvario.guangguang.sql.NotifyDataHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Desc  推送服务 
 */

public class PushService extends Service{

	private Notification notification;
	private NotificationManager mNotificationManager;
	/**
	 * A fixed id, so each new push replaces the notification already shown instead of adding
	 * another.
	 */
	private static int PUSH_ID = 10;
	private TelephonyManager mTelephonyManager; 
	private Timer mTimer;
	private PushServiceModule.PushInfo pushInfo;
	private PushServiceAction action;
	private PushServiceModule module;
	private PushServicePresistence presistence;
	
	/**
	 * Created with the service, so the fetch runs on the service's thread rather than on the Timer
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				getPushInfo();
				break;
			}
		}
	};
	
	public void onCreate() {
        super.onCreate();
        mTelephonyManager= (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        mTimer = new Timer();
        // First check after 10 000 ms, then every 3 600 000 ms (one hour); a tick outside the
        // window does nothing.
        mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				if (isInTimePeriod()) {
					mHandler.sendEmptyMessage(3);
				}
			}
        	
        }, 10000, 3600 * 1000);
    }

	@Override
	public void onDestroy() {
		// Cancel the timer first so no new message 3 is posted, then drop any that are already
		// queued.
		mTimer.cancel();
		mHandler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	 /**
	  * 获取推送信息
	  */
    private void getPushInfo(){
    	action = new PushServiceAction(mTelephonyManager.getDeviceId());
    	// Kept in a field because showPush reads pushInfo from this same module instance, not from
    	// the result map.
    	module = new PushServiceModule();
		presistence = new PushServicePresistence(this);
		presistence.setActitons(action);
		presistence.setModule(module);
		presistence.execute();
    }
    
    /**
     * 显示推送信息
     * @param map
     */
	void showPush(HashMap<String, AbsModule> map){
		// Acts only on the "0" entry; a null pushInfo or any status other than "Success" shows
		// nothing.
		if(map.containsKey("0")){
			pushInfo = module.pushInfo;
			if(pushInfo != null && pushInfo.getStatus().equals("Success")){
				IConstants.isHasPush = true;
				IConstants.objectType = pushInfo.getObjectType();
				IConstants.objectValue = pushInfo.getObjectValue();
				// 存入通知列表(NotifyFragment)
				NotifyDataHelper helper = new NotifyDataHelper(this);
				NotifyDataHelper.PushInfo notify = helper.new PushInfo();
				notify.setMessage(pushInfo.getMessage());
				notify.setObjectType(pushInfo.getObjectType());
				notify.setObjectValue(pushInfo.getObjectValue());
				notify.setReturnObjectType(pushInfo.getReturnObjectType());
				notify.setReturnObjectValue(pushInfo.getReturnObjectValue());
				helper.insertNotify(notify);
				helper.Close();
				// setNotification is what assigns mNotificationManager, so it must run before
				// notify.
				setNotification();
				mNotificationManager.notify(PUSH_ID, notification);
			}
		}
	}
    
    private boolean isInTimePeriod(){
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
		int minuteOfDay = hour*60 + minute;
		// The window is minutes 600 to 1260, inclusive: 09:59 gives 599 (out), 21:00 gives 1260
		// (in), 21:01 gives 1261 (out).
		if(minuteOfDay >= 600 && minuteOfDay <= 21*60)
			return true;
		else
			return false;
	}
    
    /**
     * 设置消息
     */
    private void setNotification(){
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = getString(R.string.push_name);
		long when = System.currentTimeMillis();
		
		notification = new Notification(icon, tickerText, when);
    }
	 
	public class LocalBinder extends Binder {
		PushService getService() {
	        return PushService.this;
	    }
	}
}
