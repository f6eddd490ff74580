/*
 * Drives the phone credit screen and the data bundle screen, opened from MainActivity's home tab,
 * against the test server's lottery accounts. Each successful payment is checked three ways: it
 * lowers the user's balance, it is recorded as a top-up of kind "mobile" or "flow", and it appears
 * on the records screen. Users come from newUser with a starting balance and are signed in with
 * signedIn. Their money field is read directly to check balances and set directly to arrange them.
 * The failing cases check that a bad number, no product, too little money or a lost login stops
 * payment with a toast, and that too little money or a lost login starts RechargeActivity or
 * LoginActivity.
 */
package com.garvario.caipiao;

import static com.garvario.caipiao.LotteryAccountTest.lottery;
import static com.garvario.caipiao.LotteryAccountTest.newUser;
import static com.garvario.caipiao.LotteryAccountTest.next;
import static com.garvario.caipiao.LotteryAccountTest.root;
import static com.garvario.caipiao.LotteryAccountTest.signedIn;
import static com.garvario.caipiao.LotteryAccountTest.started;
import static com.garvario.caipiao.LotteryAccountTest.text;
import static com.garvario.caipiao.LotteryAccountTest.type;
import static com.garvario.caipiao.LotteryAccountTest.waitFor;
import static com.garvario.caipiao.LotteryAccountTest.waitNext;
import static com.garvario.caipiao.LotteryAccountTest.waitRows;
import static com.garvario.caipiao.LotteryAccountTest.waitText;
import static com.garvario.caipiao.LotteryAccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garvario.caipiao.cost.CostRechargeActivty;
import com.garvario.caipiao.my.FlowRechargeActivity;
import com.garvario.caipiao.my.MyFlowActivity;
import com.garvario.caipiao.my.PhoneDetailActivity;
import com.garvario.guangguang.LoginActivity;

import standin.AppTestRunner;
import standin.LotteryAccountApi;
import standin.State;

/** Phone credit and mobile data top-ups paid from the lottery balance, and their records. */
@RunWith(AppTestRunner.class)
public class TopUpTest {

	/** The home tab's button of this id, as the app starts: MainActivity with HomePageFragment. */
	private static <T extends Activity> T fromHome(int button, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return next(main, type);
	}

	private static List<LotteryAccountApi.TopUp> topUps(State.User u, String kind) {
		List<LotteryAccountApi.TopUp> r = new ArrayList<LotteryAccountApi.TopUp>();
		// Keeps the server list's order, which the tests read as payment order, so the first match
		// is the first payment.
		for (LotteryAccountApi.TopUp t : lottery().accounts.topUps) {
			if (t.userId.equals(u.id) && t.kind.equals(kind)) {
				r.add(t);
			}
		}
		return r;
	}

	private static CostRechargeActivty creditScreen() throws Exception {
		CostRechargeActivty cost = fromHome(R.id.tv_huafei, CostRechargeActivty.class);
		// Four product rows mark the product list as loaded before any number is typed.
		waitRows(root(cost), R.id.lv_list, 4);
		return cost;
	}

	/** Types the number, waits for its carrier, opens the products and picks one. */
	private static void credit(CostRechargeActivty cost, String phone, String carrier, int product) throws Exception {
		type(cost, R.id.et_phone_num, phone);
		// The carrier label is filled in from the typed number, and waiting for it orders the pick
		// after that number's lookup.
		waitText(root(cost), R.id.cost_phone_type, carrier);
		cost.findViewById(R.id.see_item_number).performClick();
		ListView products = (ListView) cost.findViewById(R.id.lv_list);
		assertEquals(View.VISIBLE, products.getVisibility());
		// Passes a null row view and uses the position as the item id as well.
		products.performItemClick(null, product, product);
	}

	@Test
	public void phoneCreditPaidFromTheBalanceThenListed() throws Exception {
		// The balance starts at 5000 in the server's units. Product 1 costs 2990, shown as
		// "29.90元", which leaves 2010.
		State.User u = signedIn(newUser(5000, false));
		CostRechargeActivty cost = creditScreen();
		credit(cost, "13800138000", "北京移动", 1);
		assertEquals("充值30元", text(root(cost), R.id.tv_money));
		assertEquals("售价 ￥29.90", text(root(cost), R.id.cost_money));
		// the picked product closed the list; the header opens it again
		cost.findViewById(R.id.see_item_number).performClick();
		assertEquals(View.VISIBLE, cost.findViewById(R.id.lv_list).getVisibility());
		cost.findViewById(R.id.sure_pay).performClick();
		PhoneDetailActivity records = waitNext(cost, PhoneDetailActivity.class);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5000 - 2990, u.money);
		LotteryAccountApi.TopUp paid = topUps(u, "mobile").get(0);
		assertEquals("13800138000", paid.mobileno);
		assertEquals(2990, paid.amount);
		// The payment also writes an entry of type "5" to the lottery account's book.
		assertEquals("5", lottery().book.get(0).type);
		ListView list = waitRows(root(records), R.id.lv_phone_detail, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("29.90元", text(row, R.id.pay));
		assertEquals("13800138000", text(row, R.id.phone_numb));
		assertEquals("充值中", text(row, R.id.status));

		// Another number and amount from the records screen's top-up link.
		records.findViewById(R.id.top_right_tv).performClick();
		CostRechargeActivty more = next(records, CostRechargeActivty.class);
		waitRows(root(more), R.id.lv_list, 4);
		// Product 0 for this number costs 1000, so the balance falls from 2010 to 1010.
		credit(more, "18600001111", "广东联通", 0);
		more.findViewById(R.id.sure_pay).performClick();
		waitNext(more, PhoneDetailActivity.class);
		assertEquals(5000 - 2990 - 1000, u.money);
		// Clicking iv_button on the records screen reloads its list. The newer payment comes
		// first, so row 0 holds the second number.
		records.findViewById(R.id.iv_button).performClick();
		list = waitRows(root(records), R.id.lv_phone_detail, 2);
		assertEquals("18600001111", text(list.getAdapter().getView(0, null, list), R.id.phone_numb));
	}

	@Test
	public void phoneCreditChecksTheNumberTheBalanceAndTheLogin() throws Exception {
		// 500 is below the price of the product picked, so payment stops and RechargeActivity
		// starts with the balance untouched.
		State.User u = signedIn(newUser(500, false));
		CostRechargeActivty cost = creditScreen();
		cost.findViewById(R.id.sure_pay).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(cost, R.id.et_phone_num, "12345678901");
		cost.findViewById(R.id.sure_pay).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		credit(cost, "13900001234", "广东移动", 0);
		cost.findViewById(R.id.sure_pay).performClick();
		waitToast("金额不足，请先充值");
		started(cost, RechargeActivity.class);
		assertEquals(500, u.money);

		// With the balance raised on the server and the user's logins dropped, only the lost login
		// can stop this payment.
		u.money = 5000;
		AppTestRunner.SERVER.state().logoutAll(u);
		cost.findViewById(R.id.sure_pay).performClick();
		waitToast("登录失效");
		started(cost, LoginActivity.class);
		assertEquals(5000, u.money);
		// Neither failed attempt leaves a top-up record.
		assertTrue(topUps(u, "mobile").isEmpty());
	}

	@Test
	public void dataBundleNationwideOrInProvinceThenListed() throws Exception {
		State.User u = signedIn(newUser(5000, false));
		final FlowRechargeActivity flow = fromHome(R.id.tv_ll, FlowRechargeActivity.class);
		type(flow, R.id.et_phone_num, "13800138000");
		// For this number the nationwide bundles load, there are two of them, and 100M at ¥10.00
		// is shown by default.
		waitText(root(flow), R.id.tv_flow, "100M");
		assertEquals("全国", text(root(flow), R.id.liuliangleixing));
		assertEquals("￥10.00", text(root(flow), R.id.tv_money));
		waitText(root(flow), R.id.phone_type, "北京移动");
		ListView bundles = (ListView) flow.findViewById(R.id.lv_list2);
		assertEquals(2, bundles.getAdapter().getCount());

		// Switching to in-province and opening the list leaves one bundle, 1G at ¥20.00. Paying
		// for it takes the balance from 5000 to 3000.
		flow.findViewById(R.id.tv_province).performClick();
		flow.findViewById(R.id.ll_money).performClick();
		assertEquals(1, bundles.getAdapter().getCount());
		bundles.performItemClick(null, 0, 0);
		assertEquals("1G", text(root(flow), R.id.tv_flow));
		assertEquals("售价 ￥20.00", text(root(flow), R.id.tv_money));
		flow.findViewById(R.id.sure_pay).performClick();
		waitToast("提交成功");
		assertEquals(3000, u.money);

		flow.findViewById(R.id.tv_nationwide).performClick();
		bundles.performItemClick(null, 1, 1);
		assertEquals("500M", text(root(flow), R.id.tv_flow));
		flow.findViewById(R.id.sure_pay).performClick();
		// The first payment already showed the same success toast. Waiting for the loading dialog
		// to close ties the toast and balance checks to this second payment, 500M for 3000, which
		// empties the balance.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !flow.dataLoadDialog.isShowing();
			}
		});
		waitToast("提交成功");
		assertEquals(0, u.money);
		List<LotteryAccountApi.TopUp> paid = topUps(u, "flow");
		assertEquals(2, paid.size());
		// Regions are recorded in payment order: the in-province bundle first, the nationwide one
		// second.
		assertEquals("省内", paid.get(0).region);
		assertEquals("全国", paid.get(1).region);

		flow.findViewById(R.id.ll_record).performClick();
		MyFlowActivity records = next(flow, MyFlowActivity.class);
		ListView list = waitRows(root(records), R.id.lv_flow_detail, 2);
		// Records are listed newest first, so row 0 is the 500M bundle at "30.00元".
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("500M", text(newest, R.id.tv_flow));
		assertEquals("30.00元", text(newest, R.id.pay));
		assertEquals("充值中", text(newest, R.id.status));
	}

	@Test
	public void dataBundleChecksTheNumberAndTheBalance() throws Exception {
		State.User u = signedIn(newUser(500, false));
		FlowRechargeActivity flow = fromHome(R.id.tv_ll, FlowRechargeActivity.class);
		// Ten digits are rejected as a malformed number.
		type(flow, R.id.et_phone_num, "1380013800");
		flow.findViewById(R.id.sure_pay).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		// A number no carrier has: no bundles to pick.
		type(flow, R.id.et_phone_num, "10000000000");
		// A number with no carrier leaves no bundle chosen, so paying asks for a denomination.
		waitText(root(flow), R.id.tv_flow, "暂无产品");
		flow.findViewById(R.id.sure_pay).performClick();
		assertEquals("请选择流量面额", ShadowToast.getTextOfLatestToast());

		type(flow, R.id.et_phone_num, "18600001111");
		// 200M is the default bundle for this number. Its price is above the 500 balance, so
		// RechargeActivity starts and nothing is recorded.
		waitText(root(flow), R.id.tv_flow, "200M");
		flow.findViewById(R.id.sure_pay).performClick();
		waitToast("金额不足，请先充值");
		started(flow, RechargeActivity.class);
		assertEquals(500, u.money);
		assertTrue(topUps(u, "flow").isEmpty());
	}
}
