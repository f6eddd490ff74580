/*
 * Robolectric tests for the payment-record screens, built on the sign-in, open, await, row, text
 * and post helpers imported from StoreOrderTest. Each test signs in with the fixed account, or
 * creates a user and seeds an order, then opens the screen from an intent and waits for the
 * adapter count. It then reads fields out of single rows or out of the detail screen opened from a
 * row. Server state is reached through STATE, and payment status is changed with SERVER.markPaid.
 */
package xyz.belnenix.cloudpos.p.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.await;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.awaitToast;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.intent;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.newUser;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.next;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.open;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.orderNum;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.post;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.row;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.signIn;
import static xyz.belnenix.cloudpos.p.activitys.StoreOrderTest.text;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;

import standin.AppTestRunner;
import standin.State;
import xyz.belnenix.cloudpos.p.fragment.MyStrollFragment;
import xyz.belnenix.cloudpos.p.fragment.TradeFragment;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.views.BadgeView;

/** Card-swipe and quick-pay records, trades, purchase requests and pre-orders. */
@RunWith(AppTestRunner.class)
public class PayRecordTest {
	/**
	 * Read once when the class loads, so the server must already exist by then.
	 */
	static final State STATE = AppTestRunner.SERVER.state();

	/** The list of the n-th tab fragment the activity has added. */
	static ListView tab(FragmentActivity a, int n) {
		// Running the pending transactions makes getFragments include the tabs, and n counts them
		// in the order they were added.
		a.getSupportFragmentManager().executePendingTransactions();
		return (ListView) a.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.ll_listView);
	}

	static String time(long seconds) {
		// Record times are in seconds and Date takes milliseconds, hence the times 1000.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	@Test
	public void creditCardTabsListSwipesAndQuickPaysWithMessageBadge() throws Exception {
		signIn(SignIn.PHONE, SignIn.PASSWORD);
		CreditCardActivity cards = open(CreditCardActivity.class, intent(CreditCardActivity.class));
		ListView swipes = tab(cards, 0);
		await(() -> swipes.getAdapter().getCount() == 2);
		assertEquals("20240510201500654321", text(row(swipes, 0), R.id.tv_num));
		// The list shows the price with ￥ and one decimal place.
		assertEquals("￥199.0", text(row(swipes, 0), R.id.tv_price));
		State.User u = STATE.user(SignIn.PHONE);
		// other screens may read messages meanwhile, so the server is asked again each time; the badge moves the
		// button into a frame of its own when the count arrives, so the frame is looked up each time too
		await(() -> {
			ViewGroup frame = (ViewGroup) cards.findViewById(R.id.right_button).getParent();
			// The two sides are compared as booleans, so the badge must be visible exactly when
			// the server reports more than 0 new messages, and hidden otherwise.
			return frame.getChildAt(1) instanceof BadgeView && (frame.getChildAt(1).getVisibility() == View.VISIBLE)
					== (post(u, "Shopping", "getNewsCount").getAsJsonObject("DetailInfo").get("newsnum").getAsInt() > 0);
		});
		// the badge keeps its own size in the corner instead of covering the button
		View badge = ((ViewGroup) cards.findViewById(R.id.right_button).getParent()).getChildAt(1);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, badge.getLayoutParams().width);

		// tv_pay switches to the quick-pay tab, the second fragment added.
		cards.findViewById(R.id.tv_pay).performClick();
		ListView quick = tab(cards, 1);
		await(() -> quick.getAdapter().getCount() == 2);
		assertEquals("悦来客栈", text(row(quick, 0), R.id.tv_num));
		assertEquals("茶香铺子", text(row(quick, 1), R.id.tv_num));
	}

	@Test
	public void swipeOpensSignedSlipAndQuickPayOpensItsSlip() throws Exception {
		signIn(SignIn.PHONE, SignIn.PASSWORD);
		CreditCardActivity cards = open(CreditCardActivity.class, intent(CreditCardActivity.class));
		ListView swipes = tab(cards, 0);
		await(() -> swipes.getAdapter().getCount() == 2);
		// The click passes row 1's view, position and id 1.
		swipes.performItemClick(row(swipes, 1), 1, 1);
		GeneralSubActivity slip = open(GeneralSubActivity.class, next(cards, GeneralSubActivity.class));
		View s = slip.getWindow().getDecorView();
		await(() -> "茶香铺子".equals(text(s, R.id.tv_spname_right)));
		assertEquals("622588******1234", text(s, R.id.tv_card_num_right));
		// The expected time goes through the same formatter, so the check holds in any default
		// time zone.
		assertEquals(time(1714635000L), text(s, R.id.tv_trade_time_right));
		assertTrue(text(s, R.id.tv_trade_price_right).contains("168.00"));

		cards.findViewById(R.id.tv_pay).performClick();
		ListView quick = tab(cards, 1);
		await(() -> quick.getAdapter().getCount() == 2);
		quick.performItemClick(row(quick, 0), 0, 0);
		View q = open(GeneralSubActivity.class, next(cards, GeneralSubActivity.class)).getWindow().getDecorView();
		assertEquals("悦来客栈", text(q, R.id.tv_spname_right));
		assertEquals("621700******5678", text(q, R.id.tv_card_num_right));
		assertTrue(text(q, R.id.tv_trade_price_right).contains("258.00"));
	}

	@Test
	public void tradesListOrdersAsPaidOrNotAndOpenDetails() throws Exception {
		State.User u = newUser();
		// An unpaid online order is created for goods 31, and its number is kept for the detail
		// check.
		String num = orderNum(post(u, "PaySign", "PayOnline", "goodsid", "31", "goodsnum", "1", "platform", "alipay",
				"acceptname", "周九", "contact", "13300000000", "address", "荔湾区"));
		// The same intent is reused later, so a new host reloads the list after the server
		// changes.
		Intent i = intent(GeneralSubActivity.class).putExtra("key_class", TradeFragment.class.getName());
		GeneralSubActivity host = open(GeneralSubActivity.class, i);
		ListView l = (ListView) host.findViewById(R.id.ll_listView);
		await(() -> l.getAdapter().getCount() == 1);
		View r = row(l, 0);
		assertEquals("悦来客栈", text(r, R.id.tv_name));
		// An unpaid trade shows as not paid and failed, with the cash amount.
		assertEquals("未支付", text(r, R.id.tv_money));
		assertEquals("支付失败", text(r, R.id.tv_iscg));
		assertEquals("￥50.00", text(r, R.id.tv_xianjin));

		// markPaid changes only the server, and the open host does not refresh, so a second host
		// is opened.
		AppTestRunner.SERVER.markPaid(num);
		GeneralSubActivity again = open(GeneralSubActivity.class, i);
		ListView al = (ListView) again.findViewById(R.id.ll_listView);
		await(() -> al.getAdapter().getCount() == 1);
		al.performItemClick(row(al, 0), 0, 0);
		TradeDetailsActivity detail = open(TradeDetailsActivity.class, next(again, TradeDetailsActivity.class));
		View d = detail.getWindow().getDecorView();
		assertEquals(num, text(d, R.id.tv_num));
		assertEquals("支付成功", text(d, R.id.tv_iscg));
		assertEquals("支付宝", text(d, R.id.tv_xianjin));
		assertEquals("￥50.00", text(d, R.id.tv_money));
	}

	@Test
	public void myTabOpensPurchaseRequestsAndPreorders() throws Exception {
		signIn(SignIn.PHONE, SignIn.PASSWORD);
		MainActivity main = open(MainActivity.class, intent(MainActivity.class));
		main.findViewById(R.id.tv_my).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// The tab tagged tid4 is a MyStrollFragment, and both entries below are on its view.
		View my = ((MyStrollFragment) main.getSupportFragmentManager().findFragmentByTag("tid4")).getView();
		my.findViewById(R.id.rl_my_pay).performClick();
		MyPayListActivity requests = open(MyPayListActivity.class, next(main, MyPayListActivity.class));
		ListView l = (ListView) requests.findViewById(R.id.list);
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals("求购儿童羽绒服", text(row(l, 0), R.id.tv_title));
		assertEquals("2024-05-08", text(row(l, 0), R.id.tv_time));
		assertEquals("期望价格：200.00-400.00", text(row(l, 0), R.id.tv_money));

		my.findViewById(R.id.ll_yu_ding).performClick();
		MyOrderActivity preorders = open(MyOrderActivity.class, next(main, MyOrderActivity.class));
		preorders.findViewById(R.id.rb_finished).performClick();
		ListView pl = (ListView) preorders.findViewById(android.R.id.list);
		// The last row of the finished tab must show the finished status.
		await(() -> pl.getAdapter().getCount() > 0 && "已完成".equals(text(row(pl, pl.getAdapter().getCount() - 1), R.id.tv_status)));
	}

	@Test
	public void wrongTokenShowsTheServersMessage() throws Exception {
		signIn(SignIn.PHONE, SignIn.PASSWORD);
		String token = BaseApplication.getMember().getLogintoken();
		// The member's token is replaced locally only, so the server's reply for an unknown token
		// drives the toast.
		BaseApplication.getMember().setLogintoken("wrong");
		try {
			open(CreditCardActivity.class, intent(CreditCardActivity.class));
			awaitToast("登录失效，请重新登录");
		} finally {
			// Restored in finally, so a failed assertion does not leave the bad token on the
			// shared member for later tests.
			BaseApplication.getMember().setLogintoken(token);
		}
	}
}
