/*
 * Application entry that, on start, begins repeating device location, sets up image loading and
 * two cache managers, switches on four lottery reminder flags and starts two push services.
 * Location results arrive in the inner listener, which writes coordinates and an address line into
 * two parallel sets of static constants and saves the city in preferences. When startMyNotice is
 * called, it works out the seconds until the nearest 21:00 reminder among the enabled kinds. A
 * daemon timer then posts one notification that opens the main tab screen.
 */
package com.garvario.guangguang.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.garvario.caipiao.MainTabActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.module.cache.XkCache;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.pushservice.PushService;
import com.garvario.guangguang.pushserviceforSelf.PushServiceForSelf;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xyz.belnenix.cloudposlib.bases.BaseApplication;

public class MyApplication extends BaseApplication {

	public static final  String strKey = "YOUR_BAIDU_MAP_KEY";
	// 图片加载器
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set in onCreate and handed out by getInstance.
	 */
	private static MyApplication mInstance = null;
	public static boolean m_bKeyRight = true; // 授权Key正确，验证通过
	public static LocationClient mLocClient;
	public static MyLocationListenner myLocationListenner;
	private static Application mApp=null;
	public static  int redpackageNum;//是否有可抢红包

	public static  boolean isClosePayDetail=false;
	public static  boolean isClosePacketList=false;
	public static  boolean isOrderPay=false;
	public static  boolean isDetails=false;
	public static boolean isRedpakeDetail=false;
	/**
	 * True from the moment location starts until the first callback, whatever that callback
	 * carries.
	 */
	public static boolean isLocating = false;
	public static boolean isPaying = false;

	public void onCreate() {
		super.onCreate();

		// The client must exist before setLocationOption, which writes its options, and the
		// listener is registered before start() is called.
		mLocClient = new LocationClient(this);
		setLocationOption();
		mApp=this;
		myLocationListenner = new MyLocationListenner();
		mLocClient.registerLocationListener(myLocationListenner);

		// 定位初始化
		isLocating = true;
		mLocClient.start();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mInstance = this;

		//初始化缓存管理器
		XkCache.initCacheManager(this);
		com.garvario.caipiao.module.cache.XkCache.initCacheManager(this);
		//打开推送业务
		isPushSevenColor = true;
		isPushLottery = true;
		isPushThree = true;
		isPushFive = true;
		startPushService();
		startPushServiceForSelf();

		MobclickAgent.openActivityDurationTrack(false);
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setAddrType("all");
		// Asks the client for a repeat fix every 10000 ms, so the listener keeps being called
		// while the client runs.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
	}
	/**
	 * Returns the instance saved in onCreate; only if onCreate has not yet run does it construct a
	 * new object here.
	 */
	public static MyApplication getInstance() {
		if (null == mInstance) {
			mInstance = new MyApplication();
		}
		return mInstance;
	}
	public static Application getApplication() {
		return mApp;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
		    isLocating = false;
			// Only a fix with a non-empty address updates position; a null location or blank
			// address leaves the old coordinates and sets the not-located text instead.
			if(location!=null&&location.getAddrStr()!=null&&!location.getAddrStr().equals("")){
			// Positive latitudes get IConstants.latCheck added and others are stored unchanged;
			// the same value goes into both constant classes so both read one position.
			IConstants.lat = location.getLatitude() > 0 ? location.getLatitude() + IConstants.latCheck
							: location.getLatitude();
			com.garvario.caipiao.statics.IConstants.lat = location.getLatitude() > 0 ? location
					.getLatitude() + IConstants.latCheck : location.getLatitude();
			// Same rule as latitude, using lonCheck for positive longitudes.
			IConstants.lon = location.getLongitude() > 0 ? location
							.getLongitude() + IConstants.lonCheck : location
							.getLongitude();
			com.garvario.caipiao.statics.IConstants.lon = location.getLongitude() > 0 ? location
					.getLongitude() + IConstants.lonCheck : location
					.getLongitude();
			IConstants.currentPosition = "你的当前位置："
					+ location.getAddrStr();
			com.garvario.caipiao.statics.IConstants.currentPosition = "你的当前位置："
					+ location.getAddrStr();
			// The city is saved and isLocationSuccess set only when the fix names a city.
			if(location.getCity()!=null){
				SharePrefenceUtil su_city = new SharePrefenceUtil(getApplicationContext(), IConstants.SP_CITY);
				
				IConstants.isLocationSuccess = true;
				su_city.setLocationCityName(location.getCity());
			}
			}else{
				IConstants.currentPosition = getResources().getString(R.string.not_location_current_position);
				com.garvario.caipiao.statics.IConstants.currentPosition =  getResources().getString(R.string.not_location_current_position);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}


	public boolean isPushSevenColor;
	public boolean isPushLottery;
	public boolean isPushThree;
	public boolean isPushFive;
	public boolean isPushLunch;
	private SharePrefenceUtil sp;
	/**
	 * Guards startMyNotice so the reminder timer is scheduled at most once for this object.
	 */
	public boolean isLaunchedNotification;
	Timer timer;
	private int count = 0;

	private void  startPushService(){
		Intent pushIntent = new Intent("com.garvario.guangguang.service.push");
		pushIntent.setClass(this, PushService.class);
		startService(pushIntent);
	}
	private void  startPushServiceForSelf(){
		Intent pushIntent = new Intent("com.garvario.guangguang.service.pushforself");
		pushIntent.setClass(this, PushServiceForSelf.class);
		startService(pushIntent);
	}
	public void startMyNotice() {
		if (isLaunchedNotification) {
			return;
		} else {
			isLaunchedNotification = true;
			if (isPushSevenColor|| isPushLottery || isPushThree || isPushFive) {//如果打开其中之一
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());

				// 1 is Monday through 7 Sunday, as mapped by getWeekAndDay.
				int dayOfWeek = getWeekAndDay();

				// All offsets count seconds from today's midnight: l1 is 75600 (21:00 today), and
				// l4, l2 and l3 add one, two and three days of 86400 s.
				int l1 = 75600;// 21点
				int l2 = 248400;// 两天后21点
				int l3 = 334800;// 三天后21点
				int l4 = 162000;// 次日21点
				int timeLong = 0;
				int timeLong0 = 0;
				// Seconds since midnight. At 20:30:00 this is 73800, so l1 - nowSeconds gives a
				// 1800-second wait.
				int nowSeconds = curDate.getHours() * 60 * 60
						+ curDate.getMinutes() * 60 + curDate.getSeconds();// 当前时间s
				if (isPushSevenColor) {
					// On days 2, 5 and 7 the reminder is at 21:00 today if it is still before
					// 21:00, otherwise two days on; day 2 after 21:00 waits three days instead.
					if (2 == dayOfWeek || 5 == dayOfWeek || 7 == dayOfWeek) {
						if (curDate.getHours() < 21) {
							timeLong = l1 - nowSeconds;
						} else {
							timeLong = l2 - nowSeconds;
							if (2 == dayOfWeek) {
								timeLong = l3 - nowSeconds;
							}
						}
					} else if (1 == dayOfWeek || 4 == dayOfWeek || 6 == dayOfWeek) {
						// Example: day 1 at 22:00:00 gives 162000 - 79200 = 82800 s, which is
						// 21:00 the next day.
						timeLong = l4 - curDate.getHours() * 60 * 60
								- curDate.getMinutes() * 60 - curDate.getSeconds();
					} else if (3 == dayOfWeek) {
						timeLong = l2 - nowSeconds;
					}
					// Seeds the running minimum with this kind's wait.
					timeLong0 = timeLong;
				}

				if (isPushLottery) {
					// Same pattern on days 1, 3 and 6, with day 3 after 21:00 waiting three days.
					if (1 == dayOfWeek || 3 == dayOfWeek || 6 == dayOfWeek) {
						if (curDate.getHours() < 21) {
							timeLong = l1 - nowSeconds;
						} else {
							timeLong =l2- nowSeconds;
							if (3 == dayOfWeek)
								timeLong = l3 - nowSeconds;
						}
					} else if (7 == dayOfWeek || 2 == dayOfWeek
							|| 5 == dayOfWeek) {
						timeLong = l4  - nowSeconds;
					} else if (4 == dayOfWeek) {
						timeLong = l2 - nowSeconds;
					}
					// Keeps the smaller of the two waits, so the timer targets whichever enabled
					// kind comes due first.
					if (timeLong < timeLong0)
						timeLong0 = timeLong;
				}
				if (isPushThree) {
					// These daily kinds wait until 21:00 today, or until 21:00 tomorrow once 21:00
					// has passed.
					if (curDate.getHours() < 21) {
						timeLong = l1 - nowSeconds;
					} else {
						timeLong = l4 - nowSeconds;
					}
					if (timeLong < timeLong0)
						timeLong0 = timeLong;
				}
				if (isPushFive) {
					if (curDate.getHours() < 21) {
						timeLong = l1 - nowSeconds;
					} else {
						timeLong = l4 - nowSeconds;//距次日21点的秒数
					}
					if (timeLong < timeLong0)
						timeLong0 = timeLong;
				}
				// A daemon timer does not keep the process alive; the delay stays in int range,
				// since the largest wait, 334800 s, is 334800000 ms.
				timer = new Timer(true);
				timer.schedule(new RemindTask(), timeLong0 * 1000);
			}
		}
	}

	/**
	 * Converts Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7: Sunday (1)
	 * becomes 7 and Monday (2) becomes 1. The week number is only printed, never returned.
	 */
	private int getWeekAndDay(){
		Calendar calendar=Calendar.getInstance();
		int week = calendar.get(Calendar.WEEK_OF_MONTH);//本月第几周
		int day=calendar.get(Calendar.DAY_OF_WEEK);//本周第几天
		//由于国内跟国外对一周的开始和结束定义不一样，所以国内要减一
		if(day==1){
			week-=1;
			day=7;
		}else{
			day-=1;
		}

		System.out.println("今天是本月的第" + week + "周,星期" + day);//显示结果：今天是本月的第3周,星期7

		return day;
	}

	class RemindTask extends TimerTask {
		public void run() {
			// Runs on the timer's own thread, not the main thread.
			notice();
		}
	}

	/**
	 * Returns true on the first running service whose class name equals className; an empty list
	 * gives false.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(Integer.MAX_VALUE);

		if (!(serviceList.size()>0)) {
			return false;
		}

		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	/**
	 * Sets isPushLunch to record that the reminder fired. Because the id is fixed at 1111, a later
	 * call replaces the shown notification rather than adding another; the notification=yes extra
	 * tags the launched main screen as opened from here.
	 */
	void notice(){
		isPushLunch = true;
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String title = "彩票开奖啦";
		String content = "您定制的彩票信息已开奖，快去查看哦";
		Notification notification = new Notification(R.drawable.xk_lg_caipiao, "通知领取彩票",
				System.currentTimeMillis());
		Intent intent = new Intent(this, MainTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);// 加这两段代码关闭多个页面打开一个已有的页面
		intent.putExtra("notification", "yes");
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		notification.setLatestEventInfo(this, title, content, pi);
		nm.notify(1111, notification);
	}
}
