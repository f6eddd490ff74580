/*
 * Tests the lottery side of the app: MainTabActivity's tabs, the hall's game list and adverts, the
 * four number pickers with their note and price counts, their baskets, and the rules and protocol
 * pages. Picks live in static lists on IConstants and in static sets on the pickers. The @Before
 * method clears the four IConstants lists, so one test's picks do not leak into the next. A picker
 * turns taps into a pick, its 确定 button adds it to a basket activity, and the basket leads to
 * sign-in or payment. The static helpers here, next, tap, click, row and the pickers' pick
 * methods, build each started activity and locate views by id name or by shown text.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvario.caipiao.hall.ArrangeFiveActivity;
import com.garvario.caipiao.hall.ArrangeFiveRuleActivity;
import com.garvario.caipiao.hall.ArrangeThreeActivity;
import com.garvario.caipiao.hall.ArrangeThreeRuleActivity;
import com.garvario.caipiao.hall.BetFiveActivity;
import com.garvario.caipiao.hall.BetLottoActivity;
import com.garvario.caipiao.hall.BetSevenActivity;
import com.garvario.caipiao.hall.BetThreeActivity;
import com.garvario.caipiao.hall.LottoActivity;
import com.garvario.caipiao.hall.LottoRuleActivity;
import com.garvario.caipiao.hall.SevenActivity;
import com.garvario.caipiao.hall.SevenRuleActivity;
import com.garvario.caipiao.module.cache.XkCacheManager;
import com.garvario.caipiao.my.OrderPayActivity;
import com.garvario.caipiao.my.TouZhuProtocolActivtiy;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.togetherbuy.TogetherBuyActivity;
import com.garvario.caipiao.util.CaipiaoUtil;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;

import standin.AppTestRunner;
import standin.LotteryState;

/** The lottery: MainTabActivity, the hall, the four pickers, their baskets and the rules pages. */
@RunWith(AppTestRunner.class)
public class LotteryHallTest {

	/**
	 * The four pick lists are static and outlive each test, so they are emptied first.
	 */
	@Before
	public void noSavedPicks() {
		IConstants.list_selectcode.clear();
		IConstants.list_sevencolor.clear();
		IConstants.list_three.clear();
		IConstants.list_five.clear();
	}

	// ---- helpers, also used by LotteryOrderTest ----

	static LotteryState lottery() {
		return AppTestRunner.SERVER.state().lottery;
	}

	/** Opens MainTabActivity, follows its first tab to the hall and waits for the games. */
	static LotteryHallActivity openHall() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		final LotteryHallActivity hall = Robolectric.buildActivity(LotteryHallActivity.class, tabIntent(main)).setup().get();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The hall's list adapter must report 6 rows before the games count as loaded.
				return hallList(hall).getAdapter() != null && hallList(hall).getAdapter().getCount() == 6;
			}
		}));
		return hall;
	}

	static ListView hallList(Activity hall) {
		return (ListView) hall.findViewById(R.id.lv_lottery_hall);
	}

	/** The activity the current tab shows. */
	static Intent tabIntent(MainTabActivity main) {
		ShadowTabHost host = Shadow.extract(main.getTabHost());
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
	}

	/** The activity a started next, built from its intent. */
	static <T extends Activity> T next(Activity a, Class<T> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("started from " + a.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger lifted from a ball (the balls react to touches, not clicks). */
	static void tap(View ball) {
		// A bare ACTION_UP at 0,0 is enough, since the balls react to the touch itself and need no
		// click.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Taps the view of a with this text (the layouts' buttons without an id). */
	static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	private static View find(View v, String text) {
		// Depth-first; returns the first TextView whose text matches exactly, or null, which click
		// turns into a failed assertion.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The hall's row of a game (XListView position, after its header). */
	static int row(String lotteryid) {
		// Starts at 1 because position 0 is the list header; the game listed first in
		// lottery().games maps to 1, the second to 2. An unknown id fails the test.
		int i = 1;
		for (LotteryState.Game g : lottery().games.values()) {
			if (g.lotteryid.equals(lotteryid)) {
				return i;
			}
			i++;
		}
		throw new AssertionError(lotteryid);
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/** Picks in the 大乐透 picker: red numbers, then blue ones. */
	static void pickLotto(LottoActivity picker, int[] reds, int[] blues) {
		for (int r : reds) {
			// Ball ids are zero-padded: red 3 resolves to ball_03, blue 11 to blue_ball11.
			tap(picker.findViewById(id(picker, String.format("ball_%02d", r))));
		}
		for (int b : blues) {
			tap(picker.findViewById(id(picker, String.format("blue_ball%02d", b))));
		}
	}

	/** Picks digits on one place row of a digit picker. */
	static void pickDigits(Activity picker, int place, int... digits) {
		View row = picker.findViewById(place);
		for (int d : digits) {
			// Every place row reuses the same ball ids, so the lookup runs inside that row's view.
			// Digit 4 gives ball_04; only single digits fit the pattern.
			tap(row.findViewById(id(picker, "ball_0" + d)));
		}
	}

	// ---- jobs ----

	@Test
	public void mainTabShowsTheHallAndSwitchesTabs() {
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity main = c.get();
		// The hall's tab, mblog_tab, is shown at start.
		assertEquals("mblog_tab", main.getTabHost().getCurrentTabTag());
		assertEquals(LotteryHallActivity.class.getName(), tabIntent(main).getComponent().getClassName());
		((RadioButton) main.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals(LotteryInfoActivity.class.getName(), tabIntent(main).getComponent().getClassName());
		main.findViewById(R.id.radio_button3).performClick();
		assertEquals(SetupActivity.class.getName(), tabIntent(main).getComponent().getClassName());
		// A tag extra on a new intent switches tabs: order selects MyLotterActivity, hall goes
		// back to mblog_tab.
		c.newIntent(new Intent(main, MainTabActivity.class).putExtra("tag", "order"));
		assertEquals(MyLotterActivity.class.getName(), tabIntent(main).getComponent().getClassName());
		c.newIntent(new Intent(main, MainTabActivity.class).putExtra("tag", "hall"));
		assertEquals("mblog_tab", main.getTabHost().getCurrentTabTag());
		// The draw notification (MyApplication.notice) opens it on the draw results.
		MyApplication.getInstance().isLaunchedNotification = true;
		MyApplication.getInstance().isPushLunch = true;
		// With both MyApplication flags set, the notification extra only takes effect after the
		// pause and resume, which land on message_tab.
		c.newIntent(new Intent(main, MainTabActivity.class).putExtra("notification", "yes")).pause().resume();
		assertEquals("message_tab", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void hallShowsEachGameWithItsIssueHeadlineAndAdverts() throws Exception {
		final LotteryHallActivity hall = openHall();
		String[] names = { "大乐透", "七星彩", "排列三", "排列五" };
		int i = 0;
		for (LotteryState.Game g : lottery().games.values()) {
			// Hall rows start at position 1; the expected names follow the iteration order of
			// lottery().games.
			View row = hallList(hall).getAdapter().getView(i + 1, null, hallList(hall));
			assertEquals(names[i++], ((TextView) row.findViewById(R.id.lottery_name)).getText().toString());
			assertTrue(((TextView) row.findViewById(R.id.period_info)).getText().toString().startsWith(g.issueid + "期截止:"));
		}
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// Ready once the advert strip has two children and the headline view has any text.
				return ((ViewGroup) hall.findViewById(R.id.shop_focuse_im)).getChildCount() == 2
						&& text(hall, R.id.tv_3d).length() > 0;
			}
		}));
		assertTrue(java.util.Arrays.asList("大乐透奖池突破12亿，2元博1000万", "排列三、排列五天天开奖", "购买红包，买10元得12元")
				.contains(text(hall, R.id.tv_3d)));

		// After the 排列三 draw a pull to refresh shows the next issue.
		LotteryState.Game pls = lottery().games.get("pls");
		// The issue after the current one is worked out from the game's next draw after its close
		// time, before the draw moves the state on.
		final String next = LotteryState.issueOf(pls, LotteryState.nextDraw(pls, pls.close));
		lottery().draw("pls", "1,2,3");
		hall.onRefresh();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				View row = hallList(hall).getAdapter().getView(row("pls"), null, hallList(hall));
				return ((TextView) row.findViewById(R.id.period_info)).getText().toString().startsWith(next + "期");
			}
		}));
	}

	@Test
	public void hallOffersANewerClient() throws Exception {
		String was = lottery().clientVersion;
		lottery().clientVersion = "9.0";
		XkCacheManager.clearAllCache();
		try {
			openHall();
			assertTrue(Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					// The update prompt is found among all shown dialogs by its title.
					for (Dialog d : ShadowDialog.getShownDialogs()) {
						if (d instanceof AlertDialog && "有新版本,是否更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
							return true;
						}
					}
					return false;
				}
			}));
		} finally {
			lottery().clientVersion = was;
		}
	}

	@Test
	public void randomLottoPickGoesToTheBasketWhichTheHallReopens() throws Exception {
		LotteryHallActivity hall = openHall();
		hallList(hall).performItemClick(null, row("dlt"), 0);
		LottoActivity picker = next(hall, LottoActivity.class);
		idle();
		// With nothing picked, 确定 fills in one random note of 5 reds and 2 blues; a second press
		// below moves it to the basket.
		click(picker, "确定");
		assertEquals("共1注2元", text(picker, R.id.mutiply_tv));
		assertEquals(5, LottoActivity.singeRedSet.size());
		assertEquals(2, LottoActivity.singeBlueSet.size());
		click(picker, "确定");
		assertEquals(1, IConstants.list_selectcode.size());
		BetLottoActivity basket = next(picker, BetLottoActivity.class);
		assertEquals("1注X1倍=2元", text(basket, R.id.mutiply_tv));

		// Leaving with picks asks; 保存 keeps them and the hall opens the basket next time.
		basket.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.ok)).performClick();
		// 保存 keeps the picks and finishes the basket; the next click on the game's hall row opens
		// the basket straight away.
		assertEquals("已保存，下次进入彩种时直接调出", ShadowToast.getTextOfLatestToast());
		assertTrue(basket.isFinishing());
		hallList(hall).performItemClick(null, row("dlt"), 0);
		assertEquals(BetLottoActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertEquals("这是您上次保存的号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lottoCountsEveryFiveRedsAndTwoBlues() throws Exception {
		LottoActivity picker = Robolectric.buildActivity(LottoActivity.class).setup().get();
		idle();
		pickLotto(picker, new int[] { 3, 7, 12, 20 }, new int[] { 2 });
		click(picker, "确定");
		// Four reds cannot make a note of five, so the count is zero and the confirm is refused.
		assertEquals("请选择至少一注", ShadowToast.getTextOfLatestToast());
		pickLotto(picker, new int[] { 31, 33 }, new int[] { 9, 11 });
		// Six reds choose five in 6 ways and three blues choose two in 3 ways: 18 notes at 2 yuan
		// each, 36 yuan.
		assertEquals("共18注36元", text(picker, R.id.mutiply_tv));
		click(picker, "确定");
		assertEquals("18", IConstants.list_selectcode.get(0).getBettingNum());
		// Reds then blues, zero-padded, each group joined by commas and separated by #.
		assertEquals("03,07,12,20,31,33#02,09,11", CaipiaoUtil.getCaiPiaoString(IConstants.list_selectcode));
		next(picker, BetLottoActivity.class);
	}

	@Test
	public void digitPickersCountTheProductOfThePlaces() throws Exception {
		SevenActivity seven = Robolectric.buildActivity(SevenActivity.class).setup().get();
		idle();
		int[] places = { R.id.baiwan, R.id.shiwan, R.id.wan, R.id.qian, R.id.bai, R.id.shi, R.id.ge };
		for (int p : places) {
			pickDigits(seven, p, p == R.id.baiwan ? new int[] { 1, 3 } : new int[] { 5 });
		}
		// Two digits in the first place and one in each of the other six: 2×1×1×1×1×1×1 gives 2
		// notes, 4 yuan.
		assertEquals("共2注 4元", text(seven, R.id.mutiply_tv));
		click(seven, "确定");
		BetSevenActivity sevenBasket = next(seven, BetSevenActivity.class);
		assertEquals("2注X1倍=4元", text(sevenBasket, R.id.mutiply_tv));

		ArrangeThreeActivity three = Robolectric.buildActivity(ArrangeThreeActivity.class).setup().get();
		idle();
		pickDigits(three, R.id.bai, 1, 2);
		pickDigits(three, R.id.shi, 3);
		click(three, "确定");
		// With the units place empty the product is 0, so nothing can be confirmed.
		assertEquals("请选择至少一注", ShadowToast.getTextOfLatestToast());
		pickDigits(three, R.id.ge, 4, 5, 6);
		// 2 × 1 × 3 gives 6 notes, 12 yuan. The string below lists the places in order, joined by
		// #.
		assertEquals("共6注 12元", text(three, R.id.mutiply_tv));
		click(three, "确定");
		assertEquals("1,2#3#4,5,6", CaipiaoUtil.getCaiPiaoString(IConstants.list_three));
		next(three, BetThreeActivity.class);

		ArrangeFiveActivity five = Robolectric.buildActivity(ArrangeFiveActivity.class).setup().get();
		idle();
		// With nothing picked, the first 确定 makes one random note.
		click(five, "确定");
		assertEquals("共1注 2元", text(five, R.id.mutiply_tv));
		// clearing the picks clears the count and the amount too
		click(five, "清除号码");
		assertEquals("", text(five, R.id.mutiply_tv));
		// Once the picks are cleared, the first 确定 makes a random note again and the second sends
		// it to the basket.
		click(five, "确定");
		click(five, "确定");
		assertEquals(1, IConstants.list_five.size());
		next(five, BetFiveActivity.class);
	}

	@Test
	public void shakingPicksARandomBet() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = Shadow.extract(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadow.addSensor(accelerometer);
		LottoActivity picker = Robolectric.buildActivity(LottoActivity.class).setup().get();
		idle();
		// A zero reading, then after the sleep a jump of 60 on x, makes the picker produce a
		// random note as if shaken. The sleep puts real time between the two readings.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 0 }).build());
		Thread.sleep(120);
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 60, 0, 0 }).build());
		assertEquals("共1注2元", text(picker, R.id.mutiply_tv));
		assertEquals(5, LottoActivity.singeRedSet.size());
	}

	@Test
	public void basketAddsDeletesMultipliesAndClears() throws Exception {
		LottoActivity picker = Robolectric.buildActivity(LottoActivity.class).setup().get();
		idle();
		pickLotto(picker, new int[] { 1, 2, 3, 4, 5, 6 }, new int[] { 1, 2 });
		click(picker, "确定");
		BetLottoActivity basket = next(picker, BetLottoActivity.class);
		ViewGroup rows = (ViewGroup) basket.findViewById(R.id.bet_numbers);
		assertEquals(1, rows.getChildCount());
		basket.findViewById(R.id.add_random_number).performClick();
		assertEquals(2, rows.getChildCount());
		// Six reds with both blues make 6 notes, and the random pick adds 1: 7 notes at 2 yuan, 14
		// yuan.
		assertEquals("7注X1倍=14元", text(basket, R.id.mutiply_tv));
		basket.findViewById(R.id.btn_add).performClick();
		// btn_add raises the multiple to 2, doubling the price to 28.
		assertEquals("7注X2倍=28元", text(basket, R.id.mutiply_tv));
		rows.getChildAt(1).findViewById(R.id.delete).performClick();
		// Only 1 note remains after deleting row 1, so that row held the six-note pick and the
		// random note sits at row 0.
		assertEquals("1注X2倍=4元", text(basket, R.id.mutiply_tv));
		assertEquals(1, IConstants.list_selectcode.size());
		basket.findViewById(R.id.clear_numbers).performClick();
		assertEquals(0, rows.getChildCount());
		assertTrue(IConstants.list_selectcode.isEmpty());
		basket.findViewById(R.id.bet).performClick();
		// An empty basket refuses to bet.
		assertEquals("请至少投一注...", ShadowToast.getTextOfLatestToast());

		// 清除 on leaving drops the picks.
		basket.findViewById(R.id.add_random_number).performClick();
		basket.onBackPressed();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancle)).performClick();
		assertTrue(IConstants.list_selectcode.isEmpty());
		assertTrue(basket.isFinishing());
	}

	@Test
	public void basketPaysSignedInOrAsksToSignIn() throws Exception {
		ArrangeThreeActivity three = Robolectric.buildActivity(ArrangeThreeActivity.class).setup().get();
		idle();
		pickDigits(three, R.id.bai, 1);
		pickDigits(three, R.id.shi, 2);
		pickDigits(three, R.id.ge, 3, 4);
		click(three, "确定");
		BetThreeActivity basket = next(three, BetThreeActivity.class);
		// Signed out, betting starts LoginActivity instead of payment.
		basket.findViewById(R.id.bet).performClick();
		Intent ask = shadowOf(basket).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());

		// Signed in there, the basket goes on to payment.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask).setup().get();
		((TextView) login.findViewById(R.id.login_user_name)).setText(SignIn.PHONE);
		((TextView) login.findViewById(R.id.login_password)).setText(SignIn.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		// Feeding the login's result back to the basket makes it go on to OrderPayActivity.
		shadowOf(basket).receiveResult(ask, shadowOf(login).getResultCode(), null);
		assertEquals(OrderPayActivity.class.getName(), shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
		basket.findViewById(R.id.btn_add).performClick();
		basket.findViewById(R.id.bet).performClick();
		Intent pay = shadowOf(basket).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1#2#3,4", pay.getStringExtra("betting"));
		// 1×1×2 gives 2 notes; at multiple 2 and 2 yuan each, that is 8 yuan.
		assertEquals("8", pay.getStringExtra("money"));
		assertEquals("2", pay.getStringExtra("beishu"));
		assertEquals("pls", pay.getStringExtra("lotteryid"));
	}

	@Test
	public void rulesProtocolAndTogetherBuyPages() throws Exception {
		LottoActivity lotto = Robolectric.buildActivity(LottoActivity.class).setup().get();
		lotto.findViewById(R.id.top_right_tv).performClick();
		LottoRuleActivity lottoRule = next(lotto, LottoRuleActivity.class);
		assertEquals("file:///android_asset/dlt.html", shadowOf((WebView) lottoRule.findViewById(R.id.webView)).getLastLoadedUrl());
		ArrangeThreeActivity three = Robolectric.buildActivity(ArrangeThreeActivity.class).setup().get();
		three.findViewById(R.id.top_right_tv).performClick();
		ArrangeThreeRuleActivity threeRule = next(three, ArrangeThreeRuleActivity.class);
		assertEquals("file:///android_asset/p3.html", shadowOf((WebView) threeRule.findViewById(R.id.webView)).getLastLoadedUrl());
		SevenActivity seven = Robolectric.buildActivity(SevenActivity.class).setup().get();
		seven.findViewById(R.id.top_right_tv).performClick();
		next(seven, SevenRuleActivity.class);
		ArrangeFiveActivity five = Robolectric.buildActivity(ArrangeFiveActivity.class).setup().get();
		five.findViewById(R.id.top_right_tv).performClick();
		next(five, ArrangeFiveRuleActivity.class);
		BetFiveActivity basket = Robolectric.buildActivity(BetFiveActivity.class).setup().get();
		basket.findViewById(R.id.textView3).performClick();
		TouZhuProtocolActivtiy protocol = next(basket, TouZhuProtocolActivtiy.class);
		assertEquals("file:///android_asset/protocol.html", shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
		TogetherBuyActivity together = Robolectric.buildActivity(TogetherBuyActivity.class).setup().get();
		click(together, "返回");
		assertTrue(together.isFinishing());
		// The protocol page stays open; only TogetherBuyActivity finishes on its 返回 button.
		assertFalse(protocol.isFinishing());
	}
}
