/*
 * Robolectric tests for the store cart, checkout, address book, reservations and the order lists.
 * Each test signs in a fresh server user. Data is set up either by writing STATE directly (cart
 * entries) or by posting to the server's /pos endpoint with the user's token, as the app posts
 * (addresses, orders). The tests then drive the activities and check both the screens and the
 * server's records. The helpers wait for asynchronous replies with Wait.until, pop started intents
 * from the shadows, and build list rows straight from the adapters.
 */
package xyz.belnenix.cloudpos.p.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.caipiao.WebActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unionpay.UPPayAssistEx;

import standin.AppTestRunner;
import standin.State;
import xyz.belnenix.cloudpos.p.fragment.GoodsReserveFragment;
import xyz.belnenix.cloudpos.p.fragment.MyStrollFragment;
import xyz.belnenix.cloudposlib.bases.BaseApplication;

/** The POS store's cart, checkout, addresses, reservations and goods orders. */
@RunWith(AppTestRunner.class)
public class StoreOrderTest {
	/**
	 * The server's live data, read to check orders and written to fill carts.
	 */
	static final State STATE = AppTestRunner.SERVER.state();
	/**
	 * Added to the clock in newUser, so two users made within the same 10 ms still get different
	 * phones.
	 */
	static int seq;

	/**
	 * After every test this leaves the UnionPay helper answering "cancel". The UnionPay tests here
	 * expect the cancel toast that this produces.
	 */
	@After
	public void unpaid() {
		UPPayAssistEx.setTestResult("cancel");
	}

	// ---- helpers ----

	/** A new user of the server, signed in through the app. */
	static State.User newUser() throws Exception {
		// Takes millis / 10 + seq, keeps the last seven digits and zero-pads them. For example,
		// millis 98765123456 with seq 0 give 9876512345, then 6512345, so the phone is
		// "13916512345".
		String phone = "1391" + String.format("%07d", (System.currentTimeMillis() / 10 + seq++) % 10000000);
		STATE.addUser(phone, "abc12345");
		return signIn(phone, "abc12345");
	}

	/** Signs in through the app and waits until the app's member (read by PosRequest) holds the new token. */
	static State.User signIn(String phone, String password) throws Exception {
		// Signing in finishes asynchronously. The server's token for the phone only reaches the
		// app's member after a while, so the wait compares the two.
		SignIn.as(phone, password);
		State.User u = STATE.user(phone);
		await(() -> u.token.equals(BaseApplication.getMember().getLogintoken()));
		return u;
	}

	/** A call of the user straight to the server (to set up data), as the app posts it. */
	static JsonObject post(State.User u, String mod, String act, String... kv) throws Exception {
		// The body is a form: mod, act and the token, then kv read as key/value pairs. Only values
		// are URL-encoded. kv must have an even length, or kv[i + 1] throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder b = new StringBuilder("mod=" + mod + "&act=" + act + "&logintoken=" + u.token);
		for (int i = 0; i < kv.length; i += 2) {
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// setDoOutput makes HttpURLConnection send a POST. An error status makes getInputStream
		// throw, so a failed setup call fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.SERVER.getUrl() + "/pos").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the reply byte by byte until -1, then decodes the bytes as UTF-8 in one go.
		// Multi-byte characters are therefore never split.
		for (int n; (n = in.read()) >= 0;) {
			out.write(n);
		}
		// A reply that is not a JSON object makes getAsJsonObject throw.
		return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
	}

	/**
	 * A PayOnline reply carries the new order's number at DetailInfo.num.
	 */
	static String orderNum(JsonObject reply) {
		return reply.getAsJsonObject("DetailInfo").get("num").getAsString();
	}

	/**
	 * Fails the test when Wait.until returns false.
	 */
	static void await(Callable<Boolean> c) throws Exception {
		assertTrue(Wait.until(c));
	}

	/**
	 * Only the latest toast counts, so an earlier toast with the same text does not satisfy a
	 * later wait.
	 */
	static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * The component is set by class name under the app's package, which is the class name that
	 * next() compares.
	 */
	static Intent intent(Class<?> c) {
		return new Intent().setClassName("com.garvario.caipiao", c.getName());
	}

	/**
	 * Removes the intent from the shadow's queue, so the next call sees the following start. If
	 * nothing was started, i is null and getComponent throws.
	 */
	static Intent next(Activity a, Class<?> expected) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The row the list shows for a position, as the user sees and taps it. */
	static View row(ListView l, int position) {
		// A null convertView makes the adapter build a fresh view from its current data. That view
		// is wired with the adapter's click listeners. A row fetched earlier does not change,
		// which is why counts are read from a newly fetched row.
		return l.getAdapter().getView(position, null, l);
	}

	/**
	 * Taps the positive button of the most recent AlertDialog, as a user confirming a delete or a
	 * cancel would.
	 */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static State.Order order(String num) {
		// Null when the server holds no order with that number.
		return STATE.orders.get(num);
	}

	// ---- cart and checkout ----

	@Test
	public void cartGroupsByShopChangesCountAndDeletesSelected() throws Exception {
		State.User u = newUser();
		// Cart entries map goods id to count. Goods 11 and 13 share a store and goods 21 belongs
		// to another, so the cart shows two store rows.
		STATE.cart(u.id).put("11", 1);
		STATE.cart(u.id).put("13", 2);
		STATE.cart(u.id).put("21", 1);
		ShoppingCarActivity car = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
		ListView l = list(car, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 2);
		assertEquals("茶香铺子", text(row(l, 0), R.id.tv_shopname));
		assertEquals("优衣库(万象城店)", text(row(l, 1), R.id.tv_shopname));
		// The ll_shop children are the store's goods lines. The first one is goods 11.
		View tea = ((android.view.ViewGroup) row(l, 0).findViewById(R.id.ll_shop)).getChildAt(0);
		tea.findViewById(R.id.checkbox).performClick();
		tea.findViewById(R.id.btn_add).performClick();
		// The count shows in a row built after the tap, not in the earlier row view.
		View teaNow = ((android.view.ViewGroup) row(l, 0).findViewById(R.id.ll_shop)).getChildAt(0);
		assertEquals("2", text(teaNow, R.id.tv_count));
		// Delete removes only the checked goods. Goods 11 leaves the server cart while goods 13
		// keeps its count of 2.
		row(l, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		awaitToast("删除成功");
		assertFalse(STATE.cart(u.id).containsKey("11"));
		assertEquals(Integer.valueOf(2), STATE.cart(u.id).get("13"));
	}

	@Test
	public void checkOutOneShopBooksPickupAndShowsResult() throws Exception {
		State.User u = newUser();
		STATE.cart(u.id).put("11", 1);
		STATE.cart(u.id).put("21", 1);
		ShoppingCarActivity car = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
		ListView l = list(car, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 2);
		// Only the second store (goods 21) is checked, so checkout covers that store alone.
		row(l, 1).findViewById(R.id.checkbox).performClick();
		row(l, 1).findViewById(R.id.btn_prepay).performClick();
		OrderSubActivity sub = open(OrderSubActivity.class, next(car, OrderSubActivity.class));
		assertTrue(text(sub.getWindow().getDecorView(), R.id.tv_total_price).endsWith("￥199.00"));
		type(sub, R.id.et_remark_right, "下午来取");
		// Delivery was not chosen, so the order is booked for pickup, transport "1". Its goods
		// field is "id-count", here "21-1".
		sub.findViewById(R.id.btn_sure).performClick();
		awaitToast("预订成功");
		Intent result = next(sub, GeneralSubActivity.class);
		State.Order o = order(result.getStringExtra("num"));
		assertEquals("21-1", o.fields.get("goods"));
		assertEquals("1", o.fields.get("transport"));
		assertEquals("下午来取", o.fields.get("remark"));
		// The server drops only the ordered goods from the cart and keeps the unchecked ones.
		assertFalse(STATE.cart(u.id).containsKey("21"));
		assertTrue(STATE.cart(u.id).containsKey("11"));

		// The result page is opened with the intent that carried the order number under "num".
		GeneralSubActivity page = open(GeneralSubActivity.class, result);
		await(() -> "万象城B1层".equals(text(page.getWindow().getDecorView(), R.id.tv_address_right)));
		assertEquals("订单编号：" + o.num, text(page.getWindow().getDecorView(), R.id.tv_order_num));
		page.findViewById(R.id.btn_query_order).performClick();
		MyOrdersActivity orders = open(MyOrdersActivity.class, next(page, MyOrdersActivity.class));
		// Running the pending transactions attaches the order fragments before their tab button is
		// tapped.
		orders.getSupportFragmentManager().executePendingTransactions();
		// The pickup tab lists the new order with the awaiting-pickup status.
		orders.findViewById(R.id.rb_send_own).performClick();
		ListView ol = list(orders, android.R.id.list);
		await(() -> ol.getAdapter().getCount() == 1);
		assertEquals("待自取", text(row(ol, 0), R.id.tv_status));
	}

	@Test
	public void deliveryWithNewAddressSignsUpUnionPayAndStaysUnpaid() throws Exception {
		State.User u = newUser();
		STATE.cart(u.id).put("31", 1);
		ShoppingCarActivity car = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
		ListView l = list(car, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 1);
		row(l, 0).findViewById(R.id.checkbox).performClick();
		row(l, 0).findViewById(R.id.btn_prepay).performClick();
		Intent subIntent = next(car, OrderSubActivity.class);
		OrderSubActivity sub = open(OrderSubActivity.class, subIntent);
		assertTrue(text(sub.getWindow().getDecorView(), R.id.tv_prepay_total_price).endsWith("￥50.00"));
		// Choosing delivery requires an address. Tapping the consignee field opens the new-address
		// form.
		sub.findViewById(R.id.cb_send).performClick();
		sub.findViewById(R.id.tv_consignee_right).performClick();
		Intent addIntent = next(sub, NewAddrrsActivity.class);
		NewAddrrsActivity add = open(NewAddrrsActivity.class, addIntent);
		type(add, R.id.et_name, "李四");
		type(add, R.id.et_phone, "13912345678");
		type(add, R.id.et_zip_code, "510000");
		type(add, R.id.et_address, "广州市天河路1号");
		add.findViewById(R.id.right_button).performClick();
		// Saving posts the address and finishes the form only after the server replies.
		await(() -> add.isFinishing());
		assertEquals("李四", STATE.addresses(u.id).get(0).get("acceptname"));
		// The form's result is handed back to the checkout by hand with receiveResult, and the
		// checkout then shows the new address.
		shadowOf(sub).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertTrue(text(sub.getWindow().getDecorView(), R.id.tv_consignee_right).contains("广州市天河路1号"));

		sub.findViewById(R.id.cb_unionpay_online).performClick();
		// The UnionPay helper answers cancel, so the order exists on the server but stays unpaid
		// and the checkout finishes.
		sub.findViewById(R.id.btn_sure).performClick();
		awaitToast("用户取消了支付");
		State.Order o = null;
		// Takes the order that belongs to this user; a new user has only the one order made above.
		for (State.Order x : STATE.orders.values()) {
			if (x.userId.equals(u.id)) {
				o = x;
			}
		}
		assertEquals("2", o.fields.get("transport"));
		assertEquals("李四", o.fields.get("acceptname"));
		// Amounts are kept in cents: 5000 is the ￥50.00 shown at checkout.
		assertEquals(5000, o.amount);
		assertFalse(o.paid);
		assertTrue(sub.isFinishing());
	}

	// ---- addresses ----

	@Test
	public void addressListSetsDefaultEditsDeletesAndPicks() throws Exception {
		State.User u = newUser();
		// Two addresses are added through the server in this order, so 甲 is index 0 and 乙 is index
		// 1 on the server.
		post(u, "UserChange", "addAddress", "acceptname", "甲", "contact", "13900000001", "zipcode", "1", "address", "一路");
		post(u, "UserChange", "addAddress", "acceptname", "乙", "contact", "13900000002", "zipcode", "2", "address", "二路");
		// "address" opens the list for managing. "order", used further down, opens it for picking
		// one address.
		AddresActivity addresses = open(AddresActivity.class, intent(AddresActivity.class).putExtra("key_isfrom", "address"));
		ListView l = list(addresses, R.id.ll_listView);
		await(() -> l.getAdapter().getCount() == 2);
		// Making 乙 the default moves it to the top of the screen. The server keeps its order and
		// only marks index 1 with tag "1".
		row(l, 1).findViewById(R.id.cb_xuanze).performClick();
		awaitToast("设置成功");
		await(() -> "乙".equals(text(row(l, 0), R.id.tv_name)));
		assertEquals("1", STATE.addresses(u.id).get(1).get("tag"));

		// Row 1 is now 甲. Editing it updates server index 0.
		l.performItemClick(row(l, 1), 1, 1);
		NewAddrrsActivity edit = open(NewAddrrsActivity.class, next(addresses, NewAddrrsActivity.class));
		assertEquals("甲", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
		type(edit, R.id.et_address, "一路88号");
		edit.findViewById(R.id.right_button).performClick();
		awaitToast("修改成功! ");
		assertEquals("一路88号", STATE.addresses(u.id).get(0).get("address"));

		// tv_bj on row 1 deletes 甲 once the dialog is confirmed.
		row(l, 1).findViewById(R.id.tv_bj).performClick();
		confirm();
		awaitToast("删除成功");
		assertEquals(1, STATE.addresses(u.id).size());

		AddresActivity pick = open(AddresActivity.class, intent(AddresActivity.class).putExtra("key_isfrom", "order"));
		ListView pl = list(pick, R.id.ll_listView);
		await(() -> pl.getAdapter().getCount() == 1);
		// In picking mode, a tap returns RESULT_OK and closes the list.
		pl.performItemClick(row(pl, 0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void editFormReturnsReceiverText() {
		EditActivity edit = open(EditActivity.class, intent(EditActivity.class));
		type(edit, R.id.et_name, "张三");
		type(edit, R.id.et_phone, "13812345678");
		type(edit, R.id.et_zip_code, "518000");
		type(edit, R.id.et_address, "深南大道1号");
		edit.findViewById(R.id.right_button).performClick();
		// The form joins name, two tabs, phone, a newline, zip, another newline and address, and
		// returns the text under "sb" without calling the server.
		assertEquals("张三\t\t13812345678\n518000\n深南大道1号", shadowOf(edit).getResultIntent().getStringExtra("sb"));
	}

	// ---- reservations ----

	@Test
	public void reserveWithoutPrepayBooksAndWithPrepayPaysDeposit() throws Exception {
		State.User u = newUser();
		// All extras are Strings. A prepay of "0" books the reservation directly and closes the
		// form.
		Intent i = intent(GoodsReserveActivity.class).putExtra("prepay", "0").putExtra("id", "13").putExtra("shopid", "1")
				.putExtra("goodsnum", "1");
		GoodsReserveActivity reserve = open(GoodsReserveActivity.class, i);
		type(reserve, R.id.et_name, "王五");
		type(reserve, R.id.et_phone, "13700000000");
		type(reserve, R.id.et_detail, "福田区");
		reserve.findViewById(R.id.bt_reserve).performClick();
		awaitToast("预定成功");
		assertTrue(reserve.isFinishing());

		GoodsReserveActivity deposit = open(GoodsReserveActivity.class,
				intent(GoodsReserveActivity.class).putExtra("prepay", "5000").putExtra("id", "31").putExtra("shopid", "3")
						.putExtra("goodsnum", "1"));
		type(deposit, R.id.et_name, "王五");
		type(deposit, R.id.et_phone, "13700000000");
		type(deposit, R.id.et_detail, "越秀区");
		// A prepay of "5000" instead sends the user on to PrePaymentActivity to pay the deposit.
		deposit.findViewById(R.id.bt_reserve).performClick();
		Intent payIntent = next(deposit, PrePaymentActivity.class);
		PrePaymentActivity pay = open(PrePaymentActivity.class, payIntent);
		// The prepay extra is in cents: 5000 shows as "50元" and 1550 as "15.5元", with no trailing
		// zero.
		assertEquals("50元", text(pay.getWindow().getDecorView(), R.id.tv_money));
		// a deposit with cents shows them
		PrePaymentActivity cents = open(PrePaymentActivity.class, new Intent(payIntent).putExtra("prepay", "1550"));
		assertEquals("15.5元", text(cents.getWindow().getDecorView(), R.id.tv_money));
		pay.findViewById(R.id.tv_alipay).performClick();
		pay.findViewById(R.id.sure_pay).performClick();
		// The payment request is asynchronous, so this waits until an activity start is queued.
		// next() below asserts what it is.
		Wait.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent web = next(pay, WebActivity.class);
		assertEquals("支付宝", web.getStringExtra("name"));

		// Counts this user's reservation without a deposit (goods "13-1" for 王五) and its unpaid
		// deposit order (goods "31-1", 5000 cents). Exactly one of each is expected.
		int paid = 0;
		int reserved = 0;
		for (State.Order o : STATE.orders.values()) {
			if (o.userId.equals(u.id)) {
				reserved += "13-1".equals(o.fields.get("goods")) && "王五".equals(o.fields.get("acceptname")) ? 1 : 0;
				paid += "31-1".equals(o.fields.get("goods")) && o.amount == 5000 && !o.paid ? 1 : 0;
			}
		}
		assertEquals(1, reserved);
		assertEquals(1, paid);
		assertTrue(web.getStringExtra("url").startsWith(AppTestRunner.SERVER.getUrl() + "/alipay/pay?num="));
	}

	@Test
	public void reserveFragmentBooksInGeneralSubActivity() throws Exception {
		State.User u = newUser();
		Intent i = intent(GeneralSubActivity.class).putExtra("key_class", GoodsReserveFragment.class.getName())
				.putExtra("id", "16").putExtra("shopid", "1").putExtra("goodsnum", "1");
		GeneralSubActivity host = open(GeneralSubActivity.class, i);
		// Running the pending transactions attaches the reservation fragment, so its fields can be
		// found through the host.
		host.getSupportFragmentManager().executePendingTransactions();
		type(host, R.id.et_name, "赵六");
		type(host, R.id.et_phone, "13600000000");
		type(host, R.id.et_detail, "南山区");
		host.findViewById(R.id.bt_reserve).performClick();
		awaitToast("预定成功");
		assertTrue(host.isFinishing());
		boolean found = false;
		for (State.Order o : STATE.orders.values()) {
			// found becomes true once any order of this user matches the goods and the address.
			found |= o.userId.equals(u.id) && "16-1".equals(o.fields.get("goods")) && "南山区".equals(o.fields.get("address"));
		}
		assertTrue(found);
	}

	// ---- my orders ----

	@Test
	public void preordersOpenFromMyTabCancelPayAndDetail() throws Exception {
		State.User u = newUser();
		// Makes an unpaid order through the server's PayOnline call and keeps its number.
		String toCancel = orderNum(post(u, "PaySign", "PayOnline", "goodsid", "31", "goodsnum", "1", "platform", "alipay",
				"acceptname", "钱七", "contact", "13500000000", "address", "天河区"));
		MainActivity main = open(MainActivity.class, intent(MainActivity.class));
		// The "my" tab's fragment is added under the tag "tid4". Running the pending transactions
		// attaches it before it is looked up.
		main.findViewById(R.id.tv_my).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		MyStrollFragment my = (MyStrollFragment) main.getSupportFragmentManager().findFragmentByTag("tid4");
		my.getView().findViewById(R.id.ll_yu_ding).performClick();
		MyOrderActivity orders = open(MyOrderActivity.class, next(main, MyOrderActivity.class));
		ListView l = list(orders, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 1);
		assertEquals("待付款", text(row(l, 0), R.id.tv_status));

		// Paying from the list first asks the server, then opens WebActivity for this order's
		// number.
		row(l, 0).findViewById(R.id.btn_prepay).performClick();
		await(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent web = next(orders, WebActivity.class);
		assertTrue(web.getStringExtra("url").endsWith("num=" + toCancel));
		// Coming back with RESULT_OK and no data shows the cancel toast, and the order stays
		// unpaid.
		shadowOf(orders).receiveResult(web, Activity.RESULT_OK, null);
		assertEquals("支付取消! ", ShadowToast.getTextOfLatestToast());
		assertFalse(order(toCancel).paid);

		// A new list activity loads the order again from the server.
		MyOrderActivity again = open(MyOrderActivity.class, intent(MyOrderActivity.class));
		ListView al = list(again, android.R.id.list);
		await(() -> al.getAdapter().getCount() == 1);
		al.performItemClick(row(al, 0), 0, 0);
		OrderDetailsActivity detail = open(OrderDetailsActivity.class, next(again, OrderDetailsActivity.class));
		View d = detail.getWindow().getDecorView();
		await(() -> "天河区".equals(text(d, R.id.tv_address_right)));
		assertEquals("待付款", text(d, R.id.tv_status));
		assertEquals("钱七", text(d, R.id.tv_name_right));
		assertEquals("￥50.00", text(d, R.id.tv_prepay_right));
		assertEquals("￥258.00", text(d, R.id.tv_total_price_right));
		// Cancelling takes a confirmed dialog. The page then returns RQ_REFRESH, and the server
		// marks the order "cancelled".
		detail.findViewById(R.id.btn_cancle_order).performClick();
		confirm();
		awaitToast("订单已取消");
		assertEquals(OrderDetailsActivity.RQ_REFRESH, shadowOf(detail).getResultCode());
		assertEquals("cancelled", order(toCancel).fields.get("status"));
	}

	@Test
	public void ordersFragmentPaysThroughUnionPayAndCancels() throws Exception {
		State.User u = newUser();
		// An order made for the "upmppay" platform is paid through the UnionPay helper, which
		// answers cancel here.
		String num = orderNum(post(u, "PaySign", "PayOnline", "goodsid", "31", "goodsnum", "1", "platform", "upmppay",
				"acceptname", "孙八", "contact", "13400000000", "address", "海珠区"));
		MyOrdersActivity orders = open(MyOrdersActivity.class, intent(MyOrdersActivity.class));
		ListView l = list(orders, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 1);
		row(l, 0).findViewById(R.id.btn_prepay).performClick();
		awaitToast("用户取消了支付");
		assertFalse(order(num).paid);

		// The first order becomes paid, and a second unpaid one is added below.
		AppTestRunner.SERVER.markPaid(num);
		// a tab left before its reply came shows none of its orders: only the send tab's one order
		post(u, "PaySign", "PayOnline", "goodsid", "31", "goodsnum", "1", "platform", "upmppay",
				"acceptname", "孙八", "contact", "13400000000", "address", "海珠区");
		// The pay tab is left before its reply arrives. Only the send tab's paid order should
		// show, with the awaiting-receipt status.
		orders.findViewById(R.id.rb_to_pay).performClick();
		orders.findViewById(R.id.rb_send_own).performClick();
		await(() -> l.getAdapter().getCount() == 1 && "待收货".equals(text(row(l, 0), R.id.tv_status)));
		// The pause and the empty wait give a late reply from the pay tab time to arrive before
		// the count is checked again.
		Thread.sleep(300);
		await(() -> true);
		assertEquals(1, l.getAdapter().getCount());
	}

	// ---- rules and mistakes ----

	@Test
	public void formsAndCheckoutShowTheirMessages() throws Exception {
		State.User u = newUser();
		NewAddrrsActivity add = open(NewAddrrsActivity.class, intent(NewAddrrsActivity.class).putExtra("key_isfrom", "address"));
		// With every field empty, the first rule to fail is the missing receiver name.
		add.findViewById(R.id.right_button).performClick();
		assertEquals("收货人姓名不能为空！", ShadowToast.getTextOfLatestToast());

		STATE.cart(u.id).put("31", 1);
		STATE.cart(u.id).put("11", 1);
		ShoppingCarActivity car = open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
		ListView l = list(car, android.R.id.list);
		await(() -> l.getAdapter().getCount() == 2);
		// Checking out a store row that has no goods checked only asks the user to choose goods.
		row(l, 0).findViewById(R.id.btn_prepay).performClick();
		assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

		row(l, 0).findViewById(R.id.checkbox).performClick();
		row(l, 0).findViewById(R.id.btn_prepay).performClick();
		OrderSubActivity sub = open(OrderSubActivity.class, next(car, OrderSubActivity.class));
		// The payment method is checked before the address, so an empty form reports the payment
		// first. With a payment method and delivery chosen but no address, it reports the address.
		sub.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择支付方式! ", ShadowToast.getTextOfLatestToast());
		sub.findViewById(R.id.cb_alipay).performClick();
		sub.findViewById(R.id.cb_send).performClick();
		sub.findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择配送地址! ", ShadowToast.getTextOfLatestToast());

		// The app's member is shared state. A wrong token makes the server reject the cart load,
		// and the finally block puts the real token back so later tests still sign their calls.
		BaseApplication.getMember().setLogintoken("wrong");
		try {
			open(ShoppingCarActivity.class, intent(ShoppingCarActivity.class));
			awaitToast("登录失效，请重新登录");
		} finally {
			BaseApplication.getMember().setLogintoken(u.token);
		}
	}
}
