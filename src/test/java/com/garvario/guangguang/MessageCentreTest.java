/*
 * Robolectric tests drive the message centre's two lists, the two push services and the
 * application's draw reminder, checking screens, notifications and the test server's state reached
 * through AppTestRunner.SERVER. The push tests set the static IConstants flags, which
 * clearPushFlags resets after every test. Lists are read through polled conditions (items,
 * notices) handed to waitFor, since their data arrives asynchronously. Each push service's Timer
 * is cancelled by reflection in tick, and its handler is then given the tick message by hand. top
 * flushes pending fragment transactions before it reads the fragment shown in R.id.fragment, so
 * callers see the result of their last click.
 */
package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.longClick;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.newUser;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.screen;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.toast;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.waitFor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garvario.caipiao.LotteryHallActivity;
import com.garvario.caipiao.MainTabActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.bhg.BhgActivity;
import com.garvario.guangguang.fragment.my.setup.NotifyFragment;
import com.garvario.guangguang.fragment.myinfomation.InfoDetailFragment;
import com.garvario.guangguang.fragment.myinfomation.InfoNotificationFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.pushservice.PushService;
import com.garvario.guangguang.pushserviceforSelf.PushServiceForSelf;
import com.garvario.guangguang.sql.NotifyDataHelper;

import standin.AppTestRunner;
import standin.State;

/** The message centre, the two push polls with their notices, and the draw reminder. */
@RunWith(AppTestRunner.class)
public class MessageCentreTest {

	/**
	 * These flags are static, so a value set by a push test would otherwise still be there for the
	 * next test run in the same process.
	 */
	@After
	public void clearPushFlags() {
		IConstants.isHasPush = false;
		IConstants.isFromSelf = false;
	}

	// ---- jobs ----

	@Test
	public void systemMessagesPageRefreshAndOpenWhatTheyName() throws Exception {
		newUser("13500210001");
		InfoNotificationActivity a = Robolectric.buildActivity(InfoNotificationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.info_systemlist);
		// Ten messages plus the list's header and footer rows, so this waits for an adapter count
		// of 12.
		waitFor(items(list, 10));
		assertTrue(screen(list).contains("系统维护通知"));
		assertFalse(screen(list).contains("停车优惠"));

		// the footer loads the next page
		int last = list.getAdapter().getCount() - 1;
		((ViewGroup) list.getAdapter().getView(last, null, list)).getChildAt(0).performClick();
		// The second page adds two messages: 12 messages, an adapter count of 14.
		waitFor(items(list, 12));
		assertTrue(screen(list).contains("停车优惠"));
		// pulling down starts again from the first page
		pull(list);
		// Reloading from the first page drops the two second-page messages, so the count falls
		// back to ten.
		waitFor(items(list, 10));

		// tap shifts by the header row, so this clicks adapter position 5.
		tap(list, 4); // 万象城购物中心: ObjectType 4, a shop
		Fragment shop = top(a);
		assertTrue(shop instanceof ShopInfoFragment);
		assertEquals("101", shop.getArguments().getString("shopID"));
		// Popping back to the list lets the next tap hit the same ListView.
		a.getSupportFragmentManager().popBackStackImmediate();
		tap(list, 0); // text only: the message itself
		Fragment detail = top(a);
		assertTrue(detail instanceof InfoDetailFragment);
		assertTrue(screen(detail.getView()).contains("5月10日凌晨2:00-4:00系统维护"));
		detail.getView().findViewById(R.id.infodetail_back).performClick();
		assertTrue(top(a) instanceof InfoNotificationFragment);
	}

	@Test
	public void myMessagesAreListedAndOneIsDeleted() throws Exception {
		State.User u = newUser("13500210002");
		InfoNotificationActivity a = Robolectric.buildActivity(InfoNotificationActivity.class).setup().get();
		// The personal tab has its own list, separate from the system list used above.
		a.findViewById(R.id.info_self).performClick();
		ListView list = (ListView) a.findViewById(R.id.info_selflist);
		// Two messages, so an adapter count of 4.
		waitFor(items(list, 2));
		assertTrue(screen(list).contains("欢迎加入逛逛"));

		longClick(list, 1);
		// The first item of the long-click dialog is the one chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(toast("消息删除成功"));
		waitFor(items(list, 1));
		assertFalse(screen(list).contains("欢迎加入逛逛"));
		// The server's list for this user is checked too, so the deletion must have reached the
		// server and not just the adapter.
		assertEquals(1, ((List<?>) AppTestRunner.SERVER.state().userInfos.get(u.id)).size());
	}

	@Test
	public void appStartsBothPushServicesWhichPostTheirNotices() throws Exception {
		State.User u = newUser("13500210003");
		Context app = RuntimeEnvironment.getApplication();
		// getNextStartedService takes each started service off a queue, so these two asserts also
		// fix the start order: PushService first, then PushServiceForSelf.
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(PushServiceForSelf.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The phone-state permission and a device id are set up before either service gets a tick.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000021003");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// the user centre's settings, where the stored notices are listed
		FragmentActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		// Message 3 is the tick handed to PushService's handler.
		tick(Robolectric.buildService(PushService.class).create().get(), 3);
		// Exactly one notice is expected from this tick, and the static flag records that it came
		// through PushService.
		waitFor(notices(nm, 1));
		assertTrue(IConstants.isHasPush);
		// the user centre opened from the BHG promotion: back from the screen it asked for shows the
		// mall the push names
		BhgActivity bhg = Robolectric.buildActivity(BhgActivity.class).setup().get();
		bhg.findViewById(R.id.btn_get).performClick();
		// The intent BhgActivity started is replayed into a new UserActivity.
		final FragmentActivity opened = Robolectric.buildActivity(UserActivity.class, shadowOf(bhg).getNextStartedActivity()).setup().get();
		// Called only to flush pending fragment transactions before back is pressed.
		top(opened);
		opened.onBackPressed();
		assertTrue(top(opened) instanceof ShopInfoFragment);
		assertEquals("101", top(opened).getArguments().getString("shopID"));
		// The shop's name arrives after an asynchronous load, so it is polled for and not asserted
		// at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen(top(opened).getView()).contains("万象城购物中心");
			}
		});
		user.findViewById(R.id.user_setup).performClick();
		// Flushes the transaction started by the setup click before the next entry is tapped.
		top(user);
		user.findViewById(R.id.setup_about_ll5).performClick();
		assertTrue(top(user) instanceof NotifyFragment);
		ListView stored = (ListView) user.findViewById(R.id.notify);
		assertTrue(screen(stored).contains("万象城五一购物节，全场满300减50"));
		// Tapping the first stored notice marks it read; the helper stores that state as the
		// string "true".
		stored.performItemClick(stored.getAdapter().getView(0, null, stored), 0, 0);
		assertEquals("true", new NotifyDataHelper(app).getAllPushInfo().get(0).getIsRead());

		// A fresh self-push service; its login fields are set by reflection because tick cancels
		// the timer task that would otherwise read them.
		PushServiceForSelf self = Robolectric.buildService(PushServiceForSelf.class).create().get();
		set(self, "userId", u.id);
		set(self, "userToken", u.token);
		tick(self, 0);
		// The self-push tick adds two notices, giving three in all.
		waitFor(notices(nm, 3));
		assertTrue(IConstants.isFromSelf);
		// each message is handed over once
		tick(self, 0);
		// A fixed pause gives the handler time to post anything extra before the count is checked.
		Thread.sleep(500);
		assertEquals(3, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void drawReminderOpensTheLotteryTabs() throws Exception {
		newUser("13500210004");
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		MyApplication.isPaying = false; // a top-up test of another area may leave it set
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The activity manager's shadow is given an empty process list before the lottery screen
		// goes to the background.
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		// a lottery screen goes to the background
		Robolectric.buildActivity(LotteryHallActivity.class).setup().pause().stop();
		// Stopping the lottery screen is what sets this flag.
		assertTrue(app.isLaunchedNotification);
		// The real timer is cancelled so it cannot fire during the test; notice is then called
		// directly.
		Field timer = MyApplication.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(app)).cancel();
		// 21:00: what the reminder's timer task runs
		Method notice = MyApplication.class.getDeclaredMethod("notice");
		notice.setAccessible(true);
		notice.invoke(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder is looked up by id 1111, and its content intent is read back from the saved
		// PendingIntent.
		Notification n = shadowOf(nm).getNotification(1111);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainTabActivity.class.getName(), open.getComponent().getClassName());
		// Opening the tabs from that intent selects the first tab, and the reminder is gone
		// afterwards, as the last assert checks.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, open).setup().get();
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button1)).isChecked());
		assertNull(shadowOf(nm).getNotification(1111));
	}

	// ---- helpers ----

	private static Callable<Boolean> items(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// the list's own header and footer rows come on top of the messages
				return list.getAdapter() != null && list.getAdapter().getCount() == n + 2;
			}
		};
	}

	private static Callable<Boolean> notices(final NotificationManager nm, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// An exact match, so more notices than expected also keep the wait going.
				return shadowOf(nm).getAllNotifications().size() == n;
			}
		};
	}

	/** Taps message i (the list's header row sits above it). */
	private static void tap(ListView list, int i) {
		// Adapter position i + 1 skips the header row; the id passed is i.
		list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i);
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pull(ListView list) {
		// The drag goes down at y 10, moves through 150 to 400 and lifts at 400: a 390-pixel drag
		// over 150 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static Fragment top(FragmentActivity a) {
		// Commits made by clicks are applied first, so findFragmentById sees the newest fragment.
		a.getSupportFragmentManager().executePendingTransactions();
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	/**
	 * The service's hourly clock (a Timer on the real time of day) is stopped, and its tick is
	 * given by hand: the message its timer task posts.
	 */
	private static void tick(Service s, int what) throws Exception {
		// getDeclaredField looks only at the runtime class, so these names must be declared on the
		// service class itself and not on a superclass.
		Field timer = s.getClass().getDeclaredField("mTimer");
		timer.setAccessible(true);
		((Timer) timer.get(s)).cancel();
		Field handler = s.getClass().getDeclaredField("mHandler");
		handler.setAccessible(true);
		((Handler) handler.get(s)).sendEmptyMessage(what);
	}

	/** What the self-push timer task reads from the stored login before it posts its tick. */
	private static void set(Object o, String field, String value) throws Exception {
		// Only fields declared on o's own class are found; any other name throws
		// NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}
}
