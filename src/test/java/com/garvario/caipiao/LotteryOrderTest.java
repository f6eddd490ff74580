/*
 * Robolectric tests that drive the app's screens against the in-process test server
 * (AppTestRunner.SERVER) and its lottery state, covering draw results, paying bets from the
 * balance and red packets, topping up through the cashier page, the order lists and details, and
 * buying red packets. Each test arranges server state directly, taps views, then polls with
 * Wait.until, because screens fill from asynchronous server answers. Picks and payment flags are
 * static and shared across activities, so they are reset around every test. Hall navigation
 * helpers are borrowed from LotteryHallTest.
 */
package com.garvario.caipiao;

import static com.garvario.caipiao.LotteryHallTest.click;
import static com.garvario.caipiao.LotteryHallTest.hallList;
import static com.garvario.caipiao.LotteryHallTest.idle;
import static com.garvario.caipiao.LotteryHallTest.lottery;
import static com.garvario.caipiao.LotteryHallTest.next;
import static com.garvario.caipiao.LotteryHallTest.openHall;
import static com.garvario.caipiao.LotteryHallTest.pickLotto;
import static com.garvario.caipiao.LotteryHallTest.row;
import static com.garvario.caipiao.LotteryHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.hall.ArrangeThreeActivity;
import com.garvario.caipiao.hall.BetLottoActivity;
import com.garvario.caipiao.hall.BetThreeActivity;
import com.garvario.caipiao.hall.HongBaoActivity;
import com.garvario.caipiao.hall.LottoActivity;
import com.garvario.caipiao.my.LotteryDetailActivity;
import com.garvario.caipiao.my.OrderDetailsActivity;
import com.garvario.caipiao.my.OrderPayActivity;
import com.garvario.caipiao.open.OpenDetailActivity;
import com.garvario.caipiao.open.OpenHistoryActivity;
import com.garvario.caipiao.pay.PayActivity;
import com.garvario.caipiao.redpacke.BuyRedpacketList;
import com.garvario.caipiao.redpacke.RedPackeDetail;
import com.garvario.caipiao.redpacke.RedpacketExchange;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;

import standin.AppTestRunner;
import standin.LotteryState;
import standin.State;

/** Draw results, paying for bets, orders, top-up and red packets. */
@RunWith(AppTestRunner.class)
public class LotteryOrderTest {
	/**
	 * Counter appended to each new phone number, so accounts created in one run differ even when
	 * nanoTime repeats.
	 */
	private static int serial;

	/**
	 * Runs both before and after each test, so saved picks or payment flags left by one test never
	 * reach the next through these static fields.
	 */
	@Before
	@After
	public void noSavedPicksOrPaymentFlags() {
		IConstants.list_selectcode.clear();
		IConstants.list_three.clear();
		MyApplication.isOrderPay = false;
		MyApplication.isClosePayDetail = false;
		MyApplication.isClosePacketList = false;
		MyApplication.isDetails = false;
	}

	/** A new account with this balance (cents), signed in. */
	private static State.User signedInUser(int money) throws Exception {
		// The number is "1366", then three digits from nanoTime mod 1000, then the serial padded
		// to four digits: nanoTime ending in 042 with serial 7 gives 13660420007.
		String phone = String.format("1366%03d%04d", (int) (System.nanoTime() % 1000), serial++);
		State.User u = AppTestRunner.SERVER.state().addUser(phone, "pass1234");
		// The balance is set on the server's user object and is in cents, so 5000 shows on the pay
		// screen as 50.00元.
		u.money = money;
		SignIn.as(phone, "pass1234");
		return u;
	}

	/**
	 * Keeps the map's iteration order, which the tests rely on when they take get(0) or get(1).
	 */
	private static List<LotteryState.Bet> bets(State.User u) {
		List<LotteryState.Bet> r = new ArrayList<LotteryState.Bet>();
		for (LotteryState.Bet b : lottery().bets.values()) {
			if (b.userId.equals(u.id)) {
				r.add(b);
			}
		}
		return r;
	}

	private static void waitFor(Callable<Boolean> c) throws Exception {
		// Fails the test when Wait.until gives up without the condition becoming true.
		assertTrue(Wait.until(c));
	}

	private static void waitText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Comparing from the expected string keeps a null text from throwing while the
				// screen is still loading.
				return text.equals(text(a, id));
			}
		});
	}

	private static void waitRows(final ListView lv, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the list's data arrives, and the count must match
				// exactly, not merely reach the number.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
	}

	private static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static <T extends Activity> T waitNext(final Activity a, Class<T> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Peeking does not consume the queued intent, so next() can still take it below.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return next(a, type);
	}

	/** From the hall: a 大乐透 bet of these reds and blues 01, 02 in the basket, then to payment. */
	private static OrderPayActivity lottoToPay(int... reds) throws Exception {
		LotteryHallActivity hall = openHall();
		// row("dlt") is the hall position of 大乐透.
		hallList(hall).performItemClick(null, row("dlt"), 0);
		LottoActivity picker = next(hall, LottoActivity.class);
		// Lets the picker finish loading before numbers are tapped.
		idle();
		pickLotto(picker, reds, new int[] { 1, 2 });
		click(picker, "确定");
		BetLottoActivity basket = next(picker, BetLottoActivity.class);
		// Sends the basket to checkout, which opens the pay screen.
		basket.findViewById(R.id.bet).performClick();
		return next(basket, OrderPayActivity.class);
	}

	private static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// response body.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	// ---- draw results ----

	@Test
	public void drawResultsPastDrawsAndOneDraw() throws Exception {
		final LotteryInfoActivity info = Robolectric.buildActivity(LotteryInfoActivity.class).setup().get();
		final ListView lv = (ListView) info.findViewById(R.id.lv_open_lottoy);
		// Waits for six adapter rows; rows 1 to 4 are the game rows checked below.
		waitRows(lv, 6);
		LotteryState.Draw latest = null;
		// Keeps the first 大乐透 draw in the list, which the row is expected to show as its latest
		// issue.
		for (LotteryState.Draw d : lottery().draws) {
			if (latest == null && d.lotteryid.equals("dlt")) {
				latest = d;
			}
		}
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("大乐透", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("第" + latest.issueid + "期", ((TextView) first.findViewById(R.id.periods)).getText().toString());
		// The first ball is the first two characters of the open numbers.
		assertEquals(latest.opennum.substring(0, 2), ((TextView) first.findViewById(R.id.ball1)).getText().toString());
		// 排列3 shows its three numbers only.
		int threes = 0;
		for (int i = 1; i <= 4; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if ("排列3".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				threes++;
				assertEquals(View.GONE, row.findViewById(R.id.ball4).getVisibility());
			}
		}
		assertEquals(1, threes);

		// A draw, then pull to refresh: the 七星彩 row shows it.
		final LotteryState.Draw drawn = lottery().draw("qxc", "1,2,3,4,5,6,7");
		// Calls the refresh handler directly instead of simulating a pull gesture.
		info.onRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Row 2 is 七星彩; ball7 must show the last of the seven numbers drawn, "7".
				View row = lv.getAdapter().getView(2, null, lv);
				return ("第" + drawn.issueid + "期").equals(((TextView) row.findViewById(R.id.periods)).getText().toString())
						&& "7".equals(((TextView) row.findViewById(R.id.ball7)).getText().toString());
			}
		});

		lv.performItemClick(null, 2, 0);
		OpenHistoryActivity history = next(info, OpenHistoryActivity.class);
		int qxcDraws = 0;
		for (LotteryState.Draw d : lottery().draws) {
			qxcDraws += d.lotteryid.equals("qxc") ? 1 : 0;
		}
		ListView past = (ListView) history.findViewById(R.id.lv_open_history);
		// The history shows at most ten draws plus two further rows: with three 七星彩 draws the list
		// reaches five rows.
		waitRows(past, 2 + Math.min(10, qxcDraws));
		View newest = past.getAdapter().getView(1, null, past);
		assertEquals("第" + drawn.issueid + "期", ((TextView) newest.findViewById(R.id.periods)).getText().toString());

		// The detail screen is built from the row's item passed as the "openinfo" extra, as the
		// list would pass it.
		OpenDetailActivity detail = Robolectric.buildActivity(OpenDetailActivity.class,
				new Intent().putExtra("openinfo", (Serializable) past.getAdapter().getItem(1))).setup().get();
		assertEquals("七星彩", text(detail, R.id.open_detail_name));
		assertEquals(drawn.issueid, text(detail, R.id.open_detail_periods));
		assertEquals(drawn.openawardtime, text(detail, R.id.open_detail_time));
		assertEquals("7", text(detail, R.id.open_detail_ball7));
	}

	// ---- paying ----

	@Test
	public void betPaidFromTheBalance() throws Exception {
		State.User u = signedInUser(5000);
		LotteryState.Packet packet = lottery().givePacket(u, "2", new Date(), "1");
		OrderPayActivity pay = lottoToPay(1, 2, 3, 4, 5);
		// 5000 cents of balance shows as 50.00元; waiting on it also means the pay screen has
		// loaded.
		waitText(pay, R.id.tv_pay, "50.00元");
		// Five reds with two blues is one bet, costing 2.00.
		assertEquals("2.00", text(pay, R.id.order_price));
		assertEquals("大乐透" + lottery().games.get("dlt").issueid + " 期", text(pay, R.id.tv_qici));
		// A red packet ticked, then tapped again to untick it, is neither sent nor spent.
		pay.findViewById(R.id.see_item_number).performClick();
		ListView packets = (ListView) pay.findViewById(R.id.lv_list);
		waitRows(packets, 1);
		// The second click on the same row unticks the packet, so the amount to pay stays the full
		// 2.00.
		packets.performItemClick(null, 0, 0);
		packets.performItemClick(null, 0, 0);
		assertEquals("2.00", text(pay, R.id.tv_zhifu));
		pay.findViewById(R.id.pay_sure).performClick();
		PayActivity done = waitNext(pay, PayActivity.class);
		assertEquals("支付成功", text(done, R.id.tv));
		assertEquals(View.GONE, done.findViewById(R.id.tv_failed).getVisibility());
		// 5000 minus the 200-cent bet.
		assertEquals(4800, u.money);
		assertFalse(packet.used);
		LotteryState.Bet bet = bets(u).get(0);
		assertTrue(bet.paid);
		// Numbers are zero-padded, with # separating the reds from the blues.
		assertEquals("01,02,03,04,05#01,02", bet.tickets.get(0).betting);
		// The basket is emptied once payment succeeds.
		assertTrue(IConstants.list_selectcode.isEmpty());
		done.findViewById(R.id.look_order).performClick();
		assertEquals("order", shadowOf(done).getNextStartedActivity().getStringExtra("tag"));
	}

	@Test
	public void redPacketPaysPartOfTheBet() throws Exception {
		State.User u = signedInUser(5000);
		LotteryState.Packet packet = lottery().givePacket(u, "2", new Date(), "1");
		OrderPayActivity pay = lottoToPay(1, 2, 3, 4, 5, 6, 7);
		waitText(pay, R.id.tv_pay, "50.00元");
		// Seven reds give 7C5 = 21 bets at 2.00 each, so 42.00.
		assertEquals("42.00", text(pay, R.id.order_price));
		pay.findViewById(R.id.see_item_number).performClick();
		ListView packets = (ListView) pay.findViewById(R.id.lv_list);
		waitRows(packets, 1);
		packets.performItemClick(null, 0, 0);
		// The packet covers 12.00 of the 42.00, leaving 30.0 to pay from the balance.
		assertEquals("30.0", text(pay, R.id.tv_zhifu));
		pay.findViewById(R.id.pay_sure).performClick();
		waitNext(pay, PayActivity.class);
		assertEquals(5000 - 3000, u.money);
		assertTrue(packet.used);
		// The 12.00 paid by the packet is recorded on the bet in cents.
		assertEquals(1200, bets(u).get(0).payred);

		// A packet ticked, then the list collapsed, is neither sent nor spent.
		LotteryState.Packet kept = lottery().givePacket(u, "2", new Date(), "1");
		pay = lottoToPay(1, 2, 3, 4, 5);
		// The first payment left 5000 - 3000 = 2000 cents, shown as 20.00元.
		waitText(pay, R.id.tv_pay, "20.00元");
		pay.findViewById(R.id.see_item_number).performClick();
		packets = (ListView) pay.findViewById(R.id.lv_list);
		waitRows(packets, 1);
		packets.performItemClick(null, 0, 0);
		// Collapsing the list after ticking drops the selection, so the full 2.00 is charged.
		pay.findViewById(R.id.see_item_number).performClick();
		assertEquals("2.00", text(pay, R.id.tv_zhifu));
		pay.findViewById(R.id.pay_sure).performClick();
		waitNext(pay, PayActivity.class);
		assertEquals(2000 - 200, u.money);
		assertFalse(kept.used);
	}

	@Test
	public void lowBalanceLeadsToTopUpThenTheOrderIsPaid() throws Exception {
		State.User u = signedInUser(0);
		LotteryHallActivity hall = openHall();
		hallList(hall).performItemClick(null, row("pls"), 0);
		ArrangeThreeActivity picker = next(hall, ArrangeThreeActivity.class);
		idle();
		// Two taps on 确定 fill the 排列3 basket before checkout; no numbers are picked by hand.
		click(picker, "确定");
		click(picker, "确定");
		BetThreeActivity basket = next(picker, BetThreeActivity.class);
		basket.findViewById(R.id.bet).performClick();
		OrderPayActivity pay = next(basket, OrderPayActivity.class);
		// A zero balance shows as 0元, without decimals.
		waitText(pay, R.id.tv_pay, "0元");
		pay.findViewById(R.id.pay_sure).performClick();
		// Paying fails for lack of money, yet the bet is recorded as an unpaid order.
		PayActivity failed = waitNext(pay, PayActivity.class);
		LotteryState.Bet bet = bets(u).get(0);
		assertFalse(bet.paid);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_failed).getVisibility());

		// 充值: an amount is needed; 10元 by Alipay opens the cashier page, which waits for the payment.
		failed.findViewById(R.id.look_order).performClick();
		Activity topUp = next(failed, RechargeActivity.class);
		topUp.findViewById(R.id.sure_pay).performClick();
		// Confirming with no amount chosen only shows this toast.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		topUp.findViewById(R.id.ten).performClick();
		topUp.findViewById(R.id.sure_pay).performClick();
		WebActivity cashier = waitNext(topUp, WebActivity.class);
		assertEquals("支付宝", text(cashier, R.id.title));
		String url = cashier.getIntent().getStringExtra("url");
		// The order number is everything after "tn=" in the cashier URL.
		String num = url.substring(url.indexOf("tn=") + 3);
		// 10元 is stored as 1000 cents.
		assertEquals(1000, AppTestRunner.SERVER.orders().get(num).amount);
		// The cashier page reports success only after the server marks the order paid, and the
		// balance stays unchanged until then.
		assertFalse(page(url).contains("result=success"));
		assertEquals(0, u.money);
		AppTestRunner.SERVER.markPaid(num);
		assertTrue(page(url).contains("result=success"));

		// The unpaid order: 去支付 pays it (Trade/Payment) from the topped-up balance.
		OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent().putExtra("orderid", bet.orderid)).setup().get();
		waitText(order, R.id.state, "未支付");
		order.findViewById(R.id.btn_continue).performClick();
		OrderPayActivity payOrder = next(order, OrderPayActivity.class);
		// The balance is now the 1000 cents from the top-up.
		waitText(payOrder, R.id.tv_pay, "10.00元");
		// the red packets asked for and 确认支付 tapped before they came: each answer goes to its own part
		lottery().givePacket(u, "2", new Date(), "1");
		payOrder.findViewById(R.id.see_item_number).performClick();
		payOrder.findViewById(R.id.pay_sure).performClick();
		waitNext(payOrder, PayActivity.class);
		// The packet list still gets its one row, although payment finished first.
		waitRows((ListView) payOrder.findViewById(R.id.lv_list), 1);
		assertTrue(bet.paid);
		// 1000 minus the 200-cent bet; the packet was never ticked.
		assertEquals(800, u.money);
	}

	@Test
	public void closedIssueAndExpiredLoginShowTheServersMessage() throws Exception {
		State.User u = signedInUser(5000);
		OrderPayActivity pay = lottoToPay(1, 2, 3, 4, 5);
		waitText(pay, R.id.tv_pay, "50.00元");
		String onSale = lottery().games.get("dlt").issueid;
		// Drawing 大乐透 closes the issue the pay screen was opened for.
		lottery().draw("dlt", "01,02,03,04,05#01,02");
		pay.findViewById(R.id.pay_sure).performClick();
		// The toast names the closed issue and the one now on sale.
		waitToast("第" + onSale + "期已截止销售，当前为第" + lottery().games.get("dlt").issueid + "期");
		// Ends every session of this user, so the next request fails its login check.
		AppTestRunner.SERVER.state().logoutAll(u);
		pay.findViewById(R.id.pay_sure).performClick();
		waitToast("登录已失效，请重新登录");
		// The expired login sends the user to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// Neither failed attempt charged the balance or created a bet.
		assertEquals(5000, u.money);
		assertTrue(bets(u).isEmpty());
	}

	// ---- orders ----

	@Test
	public void ordersListTheirHitsWinningsFailedTicketsAndDelete() throws Exception {
		final State.User u = signedInUser(10000);
		openHall();
		// @ separates bets within one order, so the first order has three bets and the second one.
		String[] tickets = { "1,2,3@1,2,33@4,5,6", "7,8,9" };
		for (String betting : tickets) {
			// Built straight from extras; money is two yuan per bet, "6" for the first order and
			// "2" for the second.
			OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, new Intent()
					.putExtra("betting", betting).putExtra("money", String.valueOf(betting.split("@").length * 2)).putExtra("beishu", "1").putExtra("lotteryid", "pls"))
					.setup().get();
			// The shown balance tracks each payment: 10000 cents shows 100.00元, and after the
			// first order 94.00元.
			waitText(pay, R.id.tv_pay, String.format("%.2f元", u.money / 100f));
			pay.findViewById(R.id.pay_sure).performClick();
			waitNext(pay, PayActivity.class);
		}
		// The first order costs 400, not 600, and the second 200; the 1,2,33 ticket of the first
		// is the one later listed as failed.
		assertEquals(10000 - 400 - 200, u.money);
		lottery().draw("pls", "1,2,3");
		// Drawing 1,2,3 credits 104000 cents of winnings, shown on the order as 1040.0元.
		assertEquals(10000 - 600 + 104000, u.money);

		// 中奖 / 待开奖 lists, then the won order from its tab.
		LotteryDetailActivity list = Robolectric.buildActivity(LotteryDetailActivity.class).setup().get();
		final ListView all = (ListView) list.findViewById(R.id.vPager).findViewById(R.id.all_order_ls);
		waitRows(all, 2);
		ListView won = (ListView) list.findViewById(R.id.vPager).findViewById(R.id.win_order_ls);
		assertEquals(1, won.getAdapter().getCount());
		// Switches to the third tab; after the draw no order is still waiting for results.
		list.findViewById(R.id.text3).performClick();
		assertEquals(0, ((ListView) list.findViewById(R.id.vPager).findViewById(R.id.no_open_order_ls)).getAdapter().getCount());
		won.performItemClick(null, 0, 0);
		OrderDetailsActivity order = next(list, OrderDetailsActivity.class);
		waitText(order, R.id.money, "1040.0元");
		assertEquals("部分出票失败", text(order, R.id.state));
		assertEquals("1 2 3", text(order, R.id.win_numbers_reds));
		// The count includes the ticket that failed to issue.
		assertEquals("共3条", text(order, R.id.touzhu_num));
		order.findViewById(R.id.bt_hint).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "失败列表".equals(String.valueOf(shadowOf(d).getTitle()));
			}
		});
		// The failed list has one line per failed ticket, its numbers joined by " :".
		assertEquals("\r\n1 :2 :33", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("1040.0元", text(order, R.id.money));
		order.findViewById(R.id.double_bet).performClick();
		next(order, ArrangeThreeActivity.class);

		// The lost order can be deleted.
		all.performItemClick(null, 0, 0);
		OrderDetailsActivity lost = next(list, OrderDetailsActivity.class);
		waitText(lost, R.id.state, "未中奖");
		assertEquals(View.GONE, lost.findViewById(R.id.bt_hint).getVisibility());
		assertEquals("---", text(lost, R.id.money));
		// Continuing a 排列3 order reloads its numbers into the shared basket list.
		lost.findViewById(R.id.btn_continue).performClick();
		next(lost, BetThreeActivity.class);
		// The red code keeps a trailing space after each number.
		assertEquals("7 8 9 ", IConstants.list_three.get(0).getRedCode());
		lost.findViewById(R.id.del).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lost.isFinishing();
			}
		});
		// Deleting only marks the bet on the server.
		assertTrue(bets(u).get(1).deleted);
	}

	// ---- top-up and the cashier page ----

	@Test
	public void unionPayTopUpStaysUnpaidAndTheWebPageHandlesItsLinks() throws Exception {
		State.User u = signedInUser(0);
		RechargeActivity topUp = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		((TextView) topUp.findViewById(R.id.recharge_money)).setText("20");
		topUp.findViewById(R.id.upmppay).performClick();
		topUp.findViewById(R.id.sure_pay).performClick();
		// With UnionPay chosen the top-up screen just finishes; no cashier page is opened.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return topUp.isFinishing();
			}
		});
		State.Order last = null;
		for (State.Order o : AppTestRunner.SERVER.orders().values()) {
			// Keeps the last of this user's orders in the map's iteration order.
			last = u.id.equals(o.userId) ? o : last;
		}
		assertEquals(2000, last.amount);
		assertEquals("upmppay", last.fields.get("platform"));
		// The order stays unpaid and the balance untouched, since no payment is reported.
		assertFalse(last.paid);
		assertEquals(0, u.money);

		String url = AppTestRunner.SERVER.getUrl() + "/caipiao/alipay?tn=" + last.num;
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// A navigation carrying result=success makes the page toast, set RESULT_OK and finish.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&result=success");
		assertEquals("付款成功! ", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertTrue(web.isFinishing());
		WebActivity other = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
		WebView view2 = (WebView) other.findViewById(R.id.webView);
		// A navigation with clickout=1 sets the order-pay flag and finishes without a success
		// result.
		shadowOf(view2).getWebViewClient().shouldOverrideUrlLoading(view2, url + "&clickout=1");
		assertTrue(MyApplication.isOrderPay);
		assertTrue(other.isFinishing());
	}

	// ---- red packets ----

	@Test
	public void redPacketsHeldBoughtAndTheirRules() throws Exception {
		SignIn.asSeedUser();
		RedPackeDetail mine = Robolectric.buildActivity(RedPackeDetail.class).setup().get();
		final ListView usable = (ListView) mine.findViewById(R.id.viewpager1).findViewById(R.id.lv_red1);
		final ListView expired = (ListView) mine.findViewById(R.id.viewpager1).findViewById(R.id.lv_red2);
		State.User seed = AppTestRunner.SERVER.state().user(SignIn.PHONE);
		// The expired tab holds the packets the server lists as not usable, and the usable tab the
		// rest.
		waitRows(expired, lottery().packets(seed, false).size());
		assertEquals(lottery().packets(seed, true).size(), usable.getAdapter().getCount());
		assertTrue(expired.getAdapter().getCount() > 0);

		State.User u = signedInUser(0);
		BuyRedpacketList shop = Robolectric.buildActivity(BuyRedpacketList.class).setup().get();
		ListView forSale = (ListView) shop.findViewById(R.id.lv_list);
		// The shop lists three packet offers.
		waitRows(forSale, 3);
		shop.findViewById(R.id.top_right_tv).performClick();
		HongBaoActivity rules = next(shop, HongBaoActivity.class);
		// The rules are a local asset page.
		assertEquals("file:///android_asset/hongbao.html", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());
		forSale.performItemClick(null, 1, 0);
		RedpacketExchange buy = next(shop, RedpacketExchange.class);
		// Row 1 is the offer that costs 10元 and gives a 12元 packet.
		assertEquals("买10元得12元", text(buy, R.id.tv_money1));
		assertEquals("10.0元", text(buy, R.id.tv_money2));
		buy.findViewById(R.id.bt_pay).performClick();
		WebActivity cashier = waitNext(buy, WebActivity.class);
		assertEquals("支付宝", text(cashier, R.id.title));
		String url = cashier.getIntent().getStringExtra("url");
		String num = url.substring(url.indexOf("tn=") + 3);
		assertEquals(1000, AppTestRunner.SERVER.orders().get(num).amount);
		// No packet exists until the cashier order is paid.
		assertTrue(lottery().packets(u, true).isEmpty());
		AppTestRunner.SERVER.markPaid(num);

		RedPackeDetail now = Robolectric.buildActivity(RedPackeDetail.class).setup().get();
		waitRows((ListView) now.findViewById(R.id.viewpager1).findViewById(R.id.lv_red1), 1);
		// After payment the new packet is worth 1200 cents, the 12元 promised.
		assertEquals(1200, lottery().packets(u, true).get(0).facevalue);
	}
}
