package xyz.belnenix.cloudpos.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.caipiao.WebActivity;
import com.garvario.caipiao.my.FlowRechargeActivity;
import com.garvario.caipiao.wxapi.WXPayEntryActivity;
import com.unionpay.UPPayAssistEx;

import standin.AppTestRunner;
import standin.LifeApi;
import standin.State;
import xyz.belnenix.cloudpos.p.activitys.CardCodeActivity;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeOrderDetailsActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeTicketDetailActivity;
import xyz.belnenix.cloudpos.p.activitys.LifeTicketOrderSubActivity;
import xyz.belnenix.cloudpos.p.activitys.MyCouponTypeActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.activitys.RechargeSubActivity;
import xyz.belnenix.cloudpos.p.beans.LifeOrderBean;
import xyz.belnenix.cloudpos.p.fragment.LifeFragment;
import xyz.belnenix.cloudpos.p.fragment.LifeServiceFragment;
import xyz.belnenix.cloudpos.p.fragment.LifeTicketFragment;
import xyz.belnenix.cloudpos.p.fragment.RechargeFragment;

/** Life services (MainActivity tab 2): phone credit, JD / iQIYI e-cards and the life orders. */
@RunWith(AppTestRunner.class)
public class LifeServiceTest {
	/**
	 * The same server state the app's requests read and change. It lasts for the whole JVM, so
	 * data added in one test remains visible to later tests.
	 */
	static final State STATE = AppTestRunner.SERVER.state();

	/**
	 * Resets after every test: the payment stub answers "cancel" again, the pay callback screen no
	 * longer treats its result as an order, and the tracked screens are closed.
	 */
	@After
	public void payAsUnpaid() {
		UPPayAssistEx.setTestResult("cancel");
		WXPayEntryActivity.isOrder = false;
		closeAll();
	}

	// ---- helpers (CouponTest uses them too) ----

	static void await(Callable<Boolean> c) throws Exception {
		// Fails the test when Wait.until returns false for the condition.
		assertTrue(Wait.until(c));
	}

	/** Screens of earlier tests stay registered for the app's events and may toast too: any toast of this test counts. */
	static void awaitToast(String text) throws Exception {
		// The wait ends once any toast with exactly this text has been shown, not only the latest
		// toast.
		await(() -> ShadowToast.showedToast(text));
	}

	/**
	 * Shared by both test classes and by every test. Only screens opened through open() are added
	 * here; MainActivity screens built directly are not.
	 */
	static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first requests are sent before the activity is returned.
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		OPENED.add(a);
		return a.get();
	}

	/** Leaves the screens a test opened, so none of them is laid out or hears events in later tests. */
	static void closeAll() {
		for (ActivityController<?> a : OPENED) {
			try {
				// Pausing, stopping and destroying each screen unregisters its event listeners.
				// Screens already destroyed by a test, for example the host in
				// storedBeaconMessagesOpenTheirCouponsAndDelete, throw here, and that exception is
				// ignored.
				a.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		// The list is emptied so that the next test's closeAll does not visit these controllers
		// again.
		OPENED.clear();
	}

	static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call
		// returns the intent started after it. It returns null when nothing was started, and the
		// next line then throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/** GeneralSubActivity hosting the fragment, as the app starts it. */
	static GeneralSubActivity host(Class<?> fragment, String key, String value) {
		Intent i = new Intent().putExtra("key_class", fragment.getName()).putExtra(key, value);
		// GeneralSubActivity picks the fragment to show from the key_class extra. The component
		// name is set explicitly, as an intent the app builds would have it.
		return open(GeneralSubActivity.class, i.setClassName("com.garvario.caipiao", GeneralSubActivity.class.getName()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The row view the list shows for a position (as the user sees and taps it). */
	static View row(ListView list, int position) {
		// No recycled view is passed, so the adapter builds a new row from its current data each
		// time. Click listeners set on the row's children act as they would on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static State.User seedUser() {
		// The seed user that SignIn.asSeedUser signs in as; LifeApi.newOrder attaches orders to
		// this user.
		return STATE.user(SignIn.PHONE);
	}

	/** The position of the order in a life-order list, or -1. */
	static int indexOf(ListAdapter a, String num) {
		// Only LifeOrderBean items are compared. Any other item type is skipped, so it never
		// matches.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof LifeOrderBean && num.equals(((LifeOrderBean) a.getItem(i)).getNum())) {
				return i;
			}
		}
		return -1;
	}

	/** The order list of the n-th tab MyOrdersActivity has made (0 is the goods orders). */
	static ListView listOf(MyOrdersActivity orders, int n) {
		// Tab fragments are added by a transaction, so pending transactions are run first;
		// otherwise the fragment list or its view may not exist yet.
		orders.getSupportFragmentManager().executePendingTransactions();
		// The index follows the order of the fragment manager's list. Tab 0 is the goods orders,
		// so the first life-order tab opened is at index 1.
		return (ListView) orders.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.lv_lists);
	}

	static MyOrdersActivity ordersTab(int tabId) {
		MyOrdersActivity orders = open(MyOrdersActivity.class, new Intent());
		orders.findViewById(tabId).performClick();
		return orders;
	}

	/** Shows a first page of 20; scrolling to its end adds the next page and repeats no order. */
	static void pagesOnScroll(ListView list) throws Exception {
		// Each test that calls this first creates 21 orders of the tab's kind, so the first page
		// holds exactly 20.
		assertEquals(20, nums(list).size());
		((AbsListView.OnScrollListener) list).onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		await(() -> nums(list).size() > 20);
		// A set of the order numbers as large as the list proves that no order appears twice.
		assertEquals(nums(list).size(), new HashSet<String>(nums(list)).size());
	}

	static List<String> nums(ListView list) {
		List<String> nums = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Non-order rows are skipped, so a footer does not count toward the 20.
			if (list.getAdapter().getItem(i) instanceof LifeOrderBean) {
				nums.add(((LifeOrderBean) list.getAdapter().getItem(i)).getNum());
			}
		}
		return nums;
	}

	static State.Order latestLifeOrder(String subType) {
		State.Order last = null;
		// The last matching order in the orders map's iteration order is returned, or null when
		// none matches.
		for (State.Order o : AppTestRunner.SERVER.orders().values()) {
			if ("life".equals(o.kind) && subType.equals(o.fields.get("order_sub_type"))) {
				last = o;
			}
		}
		return last;
	}

	// ---- jobs ----

	@Test
	public void lifeTabShowsUnreadBadgeAndOpensRecharge() throws Exception {
		// The user is added only if it does not exist yet, because STATE persists across tests in
		// this JVM.
		if (STATE.user("13700000014") == null) {
			STATE.addUser("13700000014", "abc12345"); // a new user: the seed notices are unread
		}
		SignIn.as("13700000014", "abc12345");
		// left open after the test: its tab may still be waiting for a reply
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_life_service).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// The life-service tab is the fragment with tag "tid3" once the click's transaction has
		// run.
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tid3");
		assertTrue(tab instanceof LifeServiceFragment);
		View message = tab.getView().findViewById(R.id.btn_life_message);
		// the server counts unread notices: the badge sits beside the message button
		await(() -> {
			ViewGroup frame = (ViewGroup) message.getParent();
			// The badge is a second child in the message button's parent, and it must be visible,
			// which happens only after the unread count comes back.
			return frame.getChildCount() == 2 && frame.getChildAt(1).getVisibility() == View.VISIBLE;
		});
		tab.getView().findViewById(R.id.tv_recharge).performClick();
		assertEquals(RechargeFragment.class.getName(), next(main, GeneralSubActivity.class).getStringExtra("key_class"));
		tab.getView().findViewById(R.id.tv_flow).performClick();
		next(main, FlowRechargeActivity.class);
		tab.getView().findViewById(R.id.tv_aiqy).performClick();
		Intent aiqy = next(main, GeneralSubActivity.class);
		assertEquals(LifeTicketFragment.class.getName(), aiqy.getStringExtra("key_class"));
		assertEquals("aiqiyi", aiqy.getStringExtra("ticket_type"));
	}

	@Test
	public void rechargePhoneCreditPaysByUnionPayAndShowsReceipt() throws Exception {
		SignIn.asSeedUser();
		GeneralSubActivity host = host(RechargeFragment.class, "key_title", "充值");
		GridView grid = (GridView) host.findViewById(R.id.gridView);
		// Four plain face values are shown before a phone number is entered.
		await(() -> grid.getAdapter().getCount() == 4);
		((EditText) host.findViewById(R.id.et_phone)).setText("13900001111");
		// the carrier's (China Mobile) products replace the plain face values
		await(() -> grid.getAdapter().getCount() == 3);
		((CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox)).performClick();
		// Non-digit characters such as the currency sign are stripped, so only the price of the
		// second product is compared.
		assertEquals("49.70", text(host, R.id.tv_sell_price).replaceAll("[^0-9.]", ""));
		host.findViewById(R.id.bt_recharge).performClick();
		RechargeSubActivity pay = open(RechargeSubActivity.class, next(host, RechargeSubActivity.class));
		assertEquals("移动话费50元", text(pay, R.id.tv_name));
		// With this result set, the payment stub reports success when the pay button is tapped.
		UPPayAssistEx.setTestResult("success");
		pay.findViewById(R.id.cb_unionpay_online).performClick();
		pay.findViewById(R.id.btn_sure).performClick();
		// The receipt screen starts only after the pay request and its result have been handled
		// asynchronously.
		await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent receipt = next(pay, GeneralSubActivity.class);
		State.Order order = AppTestRunner.SERVER.orders().get(receipt.getStringExtra("num"));
		assertEquals("13900001111", order.fields.get("ecp_ext"));
		// The server stores amounts in hundredths: 49.70 is 4970.
		assertEquals(4970, order.amount);
		GeneralSubActivity shown = open(GeneralSubActivity.class, receipt);
		await(() -> text(shown, R.id.tv_phone).equals("充值手机号：13900001111"));
		assertEquals("商品名称：移动话费50元", text(shown, R.id.tv_name));
		assertEquals("支付金额：49.70元", text(shown, R.id.tv_price));
	}

	@Test
	public void eCardBoughtByWeChatIsPaidOnceServerSaysSo() throws Exception {
		SignIn.asSeedUser();
		// from the life tab's 京东E卡 tile (the tab is left open like the one above)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_life_service).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().findFragmentByTag("tid3").getView().findViewById(R.id.tv_tickets).performClick();
		GeneralSubActivity host = open(GeneralSubActivity.class, next(main, GeneralSubActivity.class));
		assertEquals("京东E卡", text(host, R.id.title));
		ListView list = (ListView) host.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() >= 2); // 3 JD cards, two a row
		row(list, 0).findViewById(R.id.ll_right).performClick();
		LifeTicketDetailActivity detail = open(LifeTicketDetailActivity.class, next(host, LifeTicketDetailActivity.class));
		assertEquals("京东E卡100元", text(detail, R.id.name_tv));
		// One tap raises the quantity from 1 to 2, and the order screen shows the 2.
		detail.findViewById(R.id.buy_num_add).performClick();
		detail.findViewById(R.id.quick_buy).performClick();
		LifeTicketOrderSubActivity sub = open(LifeTicketOrderSubActivity.class, next(detail, LifeTicketOrderSubActivity.class));
		assertEquals("x\t2", text(sub, R.id.tv_buy_count));
		sub.findViewById(R.id.cb_WXPay).performClick();
		sub.findViewById(R.id.btn_sure).performClick();
		// WeChat answers (cancelled) through its callback screen
		await(() -> shadowOf(sub).peekNextStartedActivity() != null);
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, next(sub, WXPayEntryActivity.class));
		// The callback screen first reports the order as not yet paid, because the stub result was
		// a cancel.
		await(() -> text(wx, R.id.content_tv).startsWith("订单支付未完成"));
		// Order sub-type "2" is the one this purchase created; the newest such order on the server
		// is taken.
		String num = latestLifeOrder("2").num;
		// Two cards at 9900 hundredths each give 19800.
		assertEquals(19800, AppTestRunner.SERVER.orders().get(num).amount);
		ListView jdOrders = listOf(ordersTab(R.id.tv_orders_jd), 1);
		// The order is in the e-card orders list before it is paid.
		await(() -> indexOf(jdOrders.getAdapter(), num) >= 0);
		// The order is paid on the server only now, so the negative button's status check finds it
		// paid and shows the success toast.
		AppTestRunner.SERVER.markPaid(num);
		wx.findViewById(R.id.negativeButton).performClick();
		awaitToast("订单支付成功");
		await(() -> shadowOf(sub).peekNextStartedActivity() != null);
		GeneralSubActivity done = open(GeneralSubActivity.class, next(sub, GeneralSubActivity.class));
		assertEquals("订单编号：" + num, text(done, R.id.tv_order_num));
		assertEquals("订购数量：2", text(done, R.id.tv_order_amount));
		// the codes of the two paid cards are then among the user's e-card codes
		done.findViewById(R.id.btn_query_order).performClick();
		MyCouponTypeActivity kinds = open(MyCouponTypeActivity.class, next(done, MyCouponTypeActivity.class));
		ListView kindList = (ListView) kinds.findViewById(R.id.lv_coupon_type);
		await(() -> kindList.getAdapter().getCount() == 2);
		kindList.performItemClick(null, 1, 1);
		CardCodeActivity codes = open(CardCodeActivity.class, next(kinds, CardCodeActivity.class));
		ListView kami = (ListView) codes.findViewById(R.id.kami_list);
		// The wait also requires a non-null first item, not just a non-zero count, before the row
		// is tapped.
		await(() -> kami.getAdapter().getCount() > 0 && kami.getAdapter().getItem(0) != null);
		kami.performItemClick(null, 0, 0);
		ViewGroup shown = (ViewGroup) row(kami, 0).findViewById(R.id.ll_card_code);
		// Both cards bought above have a code, so the expanded row shows two children.
		assertEquals(2, shown.getChildCount());
		assertTrue(((TextView) shown.getChildAt(0).findViewById(R.id.kami_child_code)).getText().toString().startsWith("卡号: "));
	}

	@Test
	public void callsOrdersListCancelAndWeChatStatus() throws Exception {
		SignIn.asSeedUser();
		// The last argument sets the order's way of payment; the second order's value leads to the
		// WeChat path below.
		State.Order toCancel = LifeApi.newOrder(STATE, seedUser(), "YD30", 1, "13800138000", "3");
		State.Order byWx = LifeApi.newOrder(STATE, seedUser(), "YD100", 1, "13800138000", "6");
		MyOrdersActivity orders = ordersTab(R.id.tv_orders_calls);
		ListView list = listOf(orders, 1);
		await(() -> indexOf(list.getAdapter(), toCancel.num) >= 0 && indexOf(list.getAdapter(), byWx.num) >= 0);
		row(list, indexOf(list.getAdapter(), toCancel.num)).findViewById(R.id.iv_qxorder).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server must record the cancel in the order's fields, and the list must drop the
		// order.
		awaitToast("取消成功!");
		assertEquals("11", toCancel.fields.get("tradestatus"));
		await(() -> indexOf(list.getAdapter(), toCancel.num) < 0);
		// WeChat pay: the callback screen hands on, the list asks the server for the status
		row(list, indexOf(list.getAdapter(), byWx.num)).findViewById(R.id.iv_pay_order).performClick();
		await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		// The pay stub gives no success here, so the status check reports the order as unpaid.
		open(WXPayEntryActivity.class, next(orders, WXPayEntryActivity.class));
		awaitToast("订单支付未完成!");
		assertFalse(byWx.paid);
	}

	@Test
	public void jdAndIqiyiOrdersListTheirOwnKind() throws Exception {
		SignIn.asSeedUser();
		// 20 orders of each kind plus the two below give 21 per kind, more than the 20 on a page.
		for (int i = 0; i < 20; i++) { // more than a page of each kind
			LifeApi.newOrder(STATE, seedUser(), "JDEK_JD50", 1, "13800138000", "3");
			LifeApi.newOrder(STATE, seedUser(), "onlinevip_IQY1", 2, "13800138000", "2");
		}
		State.Order jd = LifeApi.newOrder(STATE, seedUser(), "JDEK_JD50", 1, "13800138000", "3");
		State.Order iqy = LifeApi.newOrder(STATE, seedUser(), "onlinevip_IQY1", 2, "13800138000", "2");
		// Only the JD order is paid, so its row reads as completed, while the iQIYI one still
		// waits for payment.
		AppTestRunner.SERVER.markPaid(jd.num);
		MyOrdersActivity orders = ordersTab(R.id.tv_orders_jd);
		ListView jdList = listOf(orders, 1);
		await(() -> indexOf(jdList.getAdapter(), jd.num) >= 0);
		// The JD tab lists no iQIYI order.
		assertEquals(-1, indexOf(jdList.getAdapter(), iqy.num));
		pagesOnScroll(jdList);
		assertEquals("已完成", ((TextView) row(jdList, indexOf(jdList.getAdapter(), jd.num)).findViewById(R.id.tv_zt)).getText());
		orders.findViewById(R.id.tv_orders_aiqiyi).performClick();
		// Each tab's fragment is added once it has been opened, so the iQIYI tab's list is at
		// index 2.
		ListView iqyList = listOf(orders, 2);
		await(() -> indexOf(iqyList.getAdapter(), iqy.num) >= 0);
		pagesOnScroll(iqyList);
		View r = row(iqyList, indexOf(iqyList.getAdapter(), iqy.num));
		assertEquals("待付款", ((TextView) r.findViewById(R.id.tv_zt)).getText());
		assertEquals("商品金额合计：￥36.00", ((TextView) r.findViewById(R.id.tv_moneys)).getText());
		// an Alipay order pays on the server's Alipay web page
		r.findViewById(R.id.iv_pay_order).performClick();
		await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent web = next(orders, WebActivity.class);
		// The web page's address carries the order number as a query parameter.
		assertEquals(AppTestRunner.SERVER.getUrl() + "/alipay/pay?num=" + iqy.num, web.getStringExtra("url"));
	}

	@Test
	public void lifeOrderDetailShowsOrderAndPays() throws Exception {
		SignIn.asSeedUser();
		State.Order o = LifeApi.newOrder(STATE, seedUser(), "LT50", 1, "13000001234", "3");
		GeneralSubActivity host = host(LifeFragment.class, "key_title", "生活订单");
		ListView list = (ListView) host.findViewById(R.id.lv_lists);
		await(() -> indexOf(list.getAdapter(), o.num) >= 0);
		list.performItemClick(null, indexOf(list.getAdapter(), o.num), 0);
		LifeOrderDetailsActivity detail = open(LifeOrderDetailsActivity.class, next(host, LifeOrderDetailsActivity.class));
		await(() -> text(detail, R.id.tv_num).equals(o.num));
		assertEquals("未支付", text(detail, R.id.tv_pay_zt));
		assertEquals("13000001234", text(detail, R.id.tv_phone));
		assertEquals("银联", text(detail, R.id.tv_payfs));
		assertEquals("￥49.60", text(detail, R.id.tv_smoney));
		detail.findViewById(R.id.bt_pay).performClick();
		// The @After reset leaves the stub answering "cancel", so paying shows the cancel toast
		// and closes the detail screen.
		awaitToast("用户取消了支付");
		assertTrue(detail.isFinishing());
		assertFalse(o.paid);
	}

	// ---- rules and error paths ----

	@Test
	public void mistakesShowTheCodesMessages() throws Exception {
		SignIn.asSeedUser();
		// a number of no carrier: the server's message
		GeneralSubActivity host = host(RechargeFragment.class, "key_title", "充值");
		((EditText) host.findViewById(R.id.et_phone)).setText("12000001111");
		// The server refuses a number with no carrier, and its message is shown as a toast.
		awaitToast("暂不支持该号码充值");
		// at most 5 cards; no way of payment chosen
		GeneralSubActivity tickets = host(LifeTicketFragment.class, "ticket_type", "IQY");
		ListView list = (ListView) tickets.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() >= 1);
		row(list, 0).findViewById(R.id.ll_left).performClick();
		LifeTicketDetailActivity detail = open(LifeTicketDetailActivity.class, next(tickets, LifeTicketDetailActivity.class));
		// Starting from 1, four taps reach 5 and the fifth tap is refused with the limit toast.
		for (int i = 0; i < 5; i++) {
			detail.findViewById(R.id.buy_num_add).performClick();
		}
		// The toast is shown synchronously, so the latest toast is read without waiting.
		assertEquals("温馨提示：您每次最多能订购5张!", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.quick_buy).performClick();
		LifeTicketOrderSubActivity sub = open(LifeTicketOrderSubActivity.class, next(detail, LifeTicketOrderSubActivity.class));
		// No payment method has been picked, so the order screen refuses to go on.
		sub.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择支付方式! ", ShadowToast.getTextOfLatestToast());
		// a paid order can't be cancelled any more
		State.Order paid = LifeApi.newOrder(STATE, seedUser(), "DX50", 1, "18900001234", "3");
		MyOrdersActivity orders = ordersTab(R.id.tv_orders_calls);
		ListView calls = listOf(orders, 1);
		await(() -> indexOf(calls.getAdapter(), paid.num) >= 0);
		// The order is marked paid after it is listed, so the row still offers cancel but the
		// server refuses it.
		AppTestRunner.SERVER.markPaid(paid.num);
		row(calls, indexOf(calls.getAdapter(), paid.num)).findViewById(R.id.iv_qxorder).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("订单已支付或已取消，不能取消");
	}
}
