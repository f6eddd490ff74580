package xyz.belnenix.cloudpos.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.await;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.awaitToast;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.host;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.next;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.open;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.row;
import static xyz.belnenix.cloudpos.p.LifeServiceTest.text;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.garvario.caipiao.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.WebActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import de.greenrobot.event.EventBus;
import standin.AppTestRunner;
import standin.CouponApi;
import standin.State;
import xyz.belnenix.cloudpos.p.activitys.CardCodeActivity;
import xyz.belnenix.cloudpos.p.activitys.CouponDetailedActivity;
import xyz.belnenix.cloudpos.p.activitys.CouponListActivity;
import xyz.belnenix.cloudpos.p.activitys.GGCouponDetailsActivity;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.MyCouponTypeActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.activitys.VieforListActivity;
import xyz.belnenix.cloudpos.p.beans.BeaconInfoBean;
import xyz.belnenix.cloudpos.p.beans.CardCodeBean;
import xyz.belnenix.cloudpos.p.beans.CouponBean;
import xyz.belnenix.cloudpos.p.fragment.MsgVieforListFragment;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;
import xyz.belnenix.cloudposlib.db.MessageManager;

/** Coupons, e-card codes and the coupons shops hand out by beacon. */
@RunWith(AppTestRunner.class)
public class CouponTest {
	/**
	 * Every stored beacon message uses this UUID, and the beacon placed in grabCouponsNearABeacon
	 * uses it too.
	 */
	static final String BEACON_UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

	/**
	 * Runs after every test, so a beacon placed by one test is not seen by the next one's scan.
	 * The screens opened through open() stop hearing events before the next test starts.
	 */
	@After
	public void noBeacons() {
		BRTBeaconManager.clearBeacons();
		LifeServiceTest.closeAll();
	}

	/** What each coupon row shows: name and money or state. */
	static String shown(ListView list) {
		// Only CouponBean rows are read. Header and footer rows, such as the footer that loads
		// used and expired coupons, add nothing to the text.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof CouponBean) {
				// A fresh row view is built for each position, so the text reflects the adapter's
				// current data even if no layout pass has run.
				View r = row(list, i);
				sb.append(((TextView) r.findViewById(R.id.title_tv)).getText()).append(' ')
						.append(((TextView) r.findViewById(R.id.tv_money)).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the adapter position of the coupon with this held id, or -1 if none is listed yet.
	 * Tests poll it with await until the list has loaded.
	 */
	static int indexOfCoupon(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof CouponBean && id.equals(((CouponBean) o).getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The server state lives outside the sandbox, so changes made here, such as a coupon given
	 * through CouponApi, are the same data the app then fetches.
	 */
	static final State STATE = AppTestRunner.SERVER.state();

	/**
	 * Calls the refresh listener the screen registered, as a swipe would. The listener is read
	 * from SwipeRefreshLayout's private field, because the widget offers no getter for it.
	 */
	static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
		// If the screen never set a listener, the field holds null and the cast call below throws
		// a NullPointerException.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
	}

	// ---- jobs ----

	@Test
	public void myCouponsThenUsedAndExpired() throws Exception {
		// The coupon list below expects the seed user's coupons.
		SignIn.asSeedUser();
		CouponListActivity coupons = open(CouponListActivity.class, new Intent());
		ListView list = (ListView) coupons.findViewById(R.id.list);
		// Waits for the first page from the server. Only coupons that can still be used are listed
		// at this point.
		await(() -> shown(list).contains("茶叶满200减30 ¥30.0"));
		assertTrue(shown(list).contains("万象城全场8.5折 8.5折"));
		assertFalse(shown(list).contains("已使用"));
		// the footer shows the used, given away and expired ones
		row(list, list.getAdapter().getCount() - 1).performClick();
		// The footer click loads a second group of coupons into the same list, so both states are
		// checked with the one shown() text.
		await(() -> shown(list).contains("住宿立减50元 已过期"));
		assertTrue(shown(list).contains("茶叶满200减30 已使用"));
		coupons.findViewById(R.id.right_button).performClick();
		assertEquals("file:///android_asset/rules.html", next(coupons, WebActivity.class).getStringExtra("url"));
		coupons.findViewById(R.id.iv_message).performClick();
		assertTrue(next(coupons, GeneralSubActivity.class).getStringExtra("key_class").endsWith("MsgListFragment"));
	}

	@Test
	public void couponDetailShowsGoodsGivesAwayAndDeletes() throws Exception {
		SignIn.asSeedUser();
		// Gives coupon 602 to the user on the server. The returned id is the held coupon's own id,
		// which the list and the share link use.
		String id = CouponApi.give(STATE, SignIn.PHONE, "602");
		CouponListActivity coupons = open(CouponListActivity.class, new Intent());
		ListView list = (ListView) coupons.findViewById(R.id.list);
		await(() -> indexOfCoupon(list, id) >= 0);
		// The position comes from indexOfCoupon, because header rows shift positions relative to
		// the server's order.
		list.performItemClick(null, indexOfCoupon(list, id), 0);
		CouponDetailedActivity detail = open(CouponDetailedActivity.class, next(coupons, CouponDetailedActivity.class));
		assertEquals("8.5折", text(detail, R.id.tv_money));
		assertEquals("优衣库(万象城店)", text(detail, R.id.tv_name));
		GridView goods = ((PullToRefreshGridView) detail.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// The grid fills only after the goods request for the coupon's shops returns.
		await(() -> goods.getAdapter().getCount() >= 2); // goods of the two shops it applies in
		View tea = goods.getAdapter().getView(0, null, goods);
		assertEquals("西湖龙井 250克", ((TextView) tea.findViewById(R.id.tv_goods_name)).getText().toString());
		assertEquals("￥168.00", ((TextView) tea.findViewById(R.id.tv_goods_price)).getText().toString());
		detail.findViewById(R.id.tv_zz).performClick();
		// The share dialog is not shown. OnekeyShare records what it would have shared, and the
		// title is the coupon name followed by its value.
		assertEquals("万象城全场8.5折8.5折", OnekeyShare.lastShown.get("title"));
		assertEquals(AppTestRunner.SERVER.getUrl() + "/coupon/share?id=" + id, OnekeyShare.lastShown.get("url"));
		detail.findViewById(R.id.tv_shop).performClick();
		assertEquals("2", ((ShopInfo) next(detail, ShopDetailActivity.class).getSerializableExtra("shop")).id);
		detail.findViewById(R.id.right_button).performClick();
		// The delete entry sits in a popup window opened by the right button, so it is reached
		// through the application shadow's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.coupon_delete).performClick();
		awaitToast("删除成功");
		assertTrue(detail.isFinishing());
		// The deletion must reach the server: the held coupon id is no longer among the user's
		// coupons.
		assertFalse(CouponApi.held(STATE, SignIn.PHONE).containsKey(id));
	}

	@Test
	public void couponByIdListsTheShopsItAppliesIn() throws Exception {
		// No sign-in is done: the coupon is looked up by its coupon id alone.
		GGCouponDetailsActivity gg = open(GGCouponDetailsActivity.class, new Intent().putExtra("id", "602"));
		ListView shops = (ListView) gg.findViewById(R.id.lv_applyshop);
		await(() -> text(gg, R.id.tv_coupon_name).equals("万象城全场8.5折"));
		assertEquals("8.5折", text(gg, R.id.tv_coupon_price));
		assertEquals("可用时间: 2026-01-01-2030-12-31", text(gg, R.id.tv_coupon_time));
		// Row 0 is a header, so the first shop is at position 1 and the second at position 2.
		await(() -> shops.getAdapter().getCount() >= 3); // header + 2 shops
		assertEquals("茶香铺子", ((TextView) row(shops, 2).findViewById(R.id.tv_shop_name)).getText());
		row(shops, 1).findViewById(R.id.rl_applyshop).performClick();
		assertEquals("2", ((ShopInfo) next(gg, ShopDetailActivity.class).getSerializableExtra("shop")).id);
	}

	@Test
	public void couponKindsAndECardCodes() throws Exception {
		SignIn.asSeedUser();
		MyCouponTypeActivity kinds = open(MyCouponTypeActivity.class, new Intent());
		ListView kindList = (ListView) kinds.findViewById(R.id.lv_coupon_type);
		// Two kinds are listed: shop coupons at position 0 and e-card codes at position 1.
		await(() -> kindList.getAdapter().getCount() == 2);
		assertEquals("店铺优惠券", ((TextView) row(kindList, 0).findViewById(R.id.my_coupon_type_item_title)).getText());
		kindList.performItemClick(null, 0, 0);
		// Only the started intent is checked. The coupon list itself is not opened.
		next(kinds, CouponListActivity.class);
		kindList.performItemClick(null, 1, 1);
		CardCodeActivity codes = open(CardCodeActivity.class, next(kinds, CardCodeActivity.class));
		ListView list = (ListView) codes.findViewById(R.id.kami_list);
		await(() -> list.getAdapter().getCount() >= 2);
		// Finds the row of the card code with this number. The loop has no break, so a later match
		// would replace an earlier one.
		int jd = -1;
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			Object o = list.getAdapter().getItem(p);
			if (o instanceof CardCodeBean && "EC20260301001".equals(((CardCodeBean) o).num)) {
				jd = p;
			}
		}
		// Tapping the row expands it. The row is rebuilt afterwards so that the expanded child
		// views, with the card number and password, are present.
		list.performItemClick(null, jd, jd);
		View child = ((ViewGroup) row(list, jd).findViewById(R.id.ll_card_code)).getChildAt(0);
		assertEquals("卡号: JDE5000012345678", ((TextView) child.findViewById(R.id.kami_child_code)).getText());
		assertEquals("密码: 8F3K-2M9Q-7TXA-4PLD", ((TextView) child.findViewById(R.id.kami_child_pwd)).getText());
	}

	@Test
	public void grabCouponsNearABeacon() throws Exception {
		SignIn.asSeedUser();
		// Bluetooth LE support and an enabled adapter are needed before the screen scans for
		// beacons.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		VieforListActivity viefor = open(VieforListActivity.class, new Intent());
		// no beacon around: the code's own start hint
		assertEquals(viefor.getString(R.string.viefor_start_hint), text(viefor, android.R.id.empty));
		BRTBeaconManager.placeBeacon(new BRTBeacon(BEACON_UUID, "C4:BE:84:00:00:02", 10001, 2, -59, -55));
		// The refresh makes the screen scan again and find the placed beacon. It then asks the
		// server for that shop's coupons.
		pullToRefresh((SwipeRefreshLayout) viefor.findViewById(R.id.refresh));
		ListView list = (ListView) viefor.findViewById(R.id.list_viefor);
		await(() -> list.getAdapter().getCount() >= 2);
		View first = row(list, 0);
		assertEquals("满300减50", ((TextView) first.findViewById(R.id.viefor_item_title)).getText());
		assertEquals("立即领取", ((TextView) first.findViewById(R.id.viefor_item_isget)).getText());
		// Coupon 602 is already held by the seed user, so its row offers no grab.
		assertEquals("已领取", ((TextView) row(list, 1).findViewById(R.id.viefor_item_isget)).getText()); // 602 is held
		first.findViewById(R.id.viefor_right_layout).performClick();
		// The row is rebuilt on each poll, so the wait ends only after the adapter data changes to
		// the grabbed state.
		await(() -> "已领取".equals(((TextView) row(list, 0).findViewById(R.id.viefor_item_isget)).getText().toString()));
		// The grab is checked on the server: coupon 605 is now among the values of the user's held
		// map.
		assertTrue(CouponApi.held(STATE, SignIn.PHONE).containsValue("605"));
		// taking one already held: the server's message
		row(list, 1).findViewById(R.id.viefor_right_layout).performClick();
		awaitToast("您已领取过该优惠券");
	}

	@Test
	public void storedBeaconMessagesOpenTheirCouponsAndDelete() throws Exception {
		// The message table must start empty; the count of 0 confirms that no earlier test left
		// rows in it.
		SignIn.asSeedUser();
		MessageManager messages = new MessageManager(RuntimeEnvironment.getApplication());
		assertEquals(0, messages.getAllMsgCounts());
		// two coupon messages the device got from shop beacons
		beaconMessage(1, "茶香铺子");
		beaconMessage(2, "优衣库(万象城店)");
		// The host is the last controller added to OPENED, because host() goes through open(). It
		// is kept so the screen can be destroyed later.
		GeneralSubActivity host = host(MsgVieforListFragment.class, "key_title", "掌生活号");
		ActivityController<?> hostScreen = LifeServiceTest.OPENED.get(LifeServiceTest.OPENED.size() - 1);
		ListView list = (ListView) host.findViewById(R.id.list_view);
		await(() -> list.getAdapter().getCount() >= 2);
		// The messages are listed newest first: minor 2 has the larger time, so its shop is at row
		// 0.
		assertEquals("优衣库(万象城店)", ((TextView) row(list, 0).findViewById(R.id.name_tv)).getText());
		list.performItemClick(null, 1, 1);
		await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent grab = next(host, VieforListActivity.class);
		assertEquals("茶香铺子", ((BeaconInfoBean) grab.getSerializableExtra("beaconInfoBean")).shopInfo.shopname);
		VieforListActivity viefor = open(VieforListActivity.class, grab);
		// The two coupons offered for that shop's beacon, plus a footer row.
		assertEquals(2 + 1, ((ListView) viefor.findViewById(R.id.list_viefor)).getAdapter().getCount()); // + footer
		// A long click on row 0 deletes the newest message after confirmation. Only the minor 1
		// message is left.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete finishes on the main looper, so the looper is run before the table is counted
		// again.
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.getAllMsgCounts());
		assertEquals("茶香铺子", messages.getMessages(0, 10).get(0).getShopname());

		// ten messages fill the last page: a message that comes later is not listed twice on scrolling
		for (int minor = 3; minor <= 11; minor++) {
			beaconMessage(minor, "茶香铺子");
		}
		// The refresh event reloads the first page synchronously, so the count can be checked
		// without await.
		EventBus.getDefault().post(MsgVieforListFragment.EVENT_SHOP_MSG_REFRESH);
		// The list now holds the ten messages with minors 1 and 3 to 11.
		assertEquals(10, list.getAdapter().getCount());
		beaconMessage(12, "茶香铺子");
		((AbsListView.OnScrollListener) list).onScroll(list, 0, 10, 10);
		// The new message, minor 12, moved the oldest one (minor 1) to offset 10. Page two returns
		// that message again, and it is not added a second time, so the count stays 10.
		assertEquals(10, list.getAdapter().getCount());
		// a refresh after the second page lists the first page again
		EventBus.getDefault().post(MsgVieforListFragment.EVENT_SHOP_MSG_REFRESH);
		((AbsListView.OnScrollListener) list).onScroll(list, 0, 10, 10);
		// After the refresh, page one holds minors 3 to 12, so page two's minor 1 message is new
		// and is added.
		assertEquals(11, list.getAdapter().getCount());
		EventBus.getDefault().post(MsgVieforListFragment.EVENT_SHOP_MSG_REFRESH);
		// A refresh drops the second page and lists only the first ten again.
		assertEquals(10, list.getAdapter().getCount());
		// the user leaves before a message's coupon arrives: its reply opens nothing
		list.performItemClick(null, 0, 0);
		Dialog wait = ShadowDialog.getLatestDialog();
		// The host is destroyed while the request is still pending. The dialog must close and no
		// activity may start from the late reply.
		hostScreen.pause().stop().destroy();
		await(() -> !wait.isShowing());
		assertNull(shadowOf(host).peekNextStartedActivity());
	}

	/** A coupon message from a shop's beacon, put in the device's message table. */
	static void beaconMessage(int minor, String shopname) {
		// The app's own message database is used. The handle is closed after the single insert, so
		// each call stands alone.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("message.db", Context.MODE_PRIVATE, null);
		ContentValues v = new ContentValues();
		v.put("uuid", BEACON_UUID);
		v.put("major", "10001");
		v.put("minor", String.valueOf(minor));
		v.put("shopname", shopname);
		// The time grows with the minor, so a message with a larger minor counts as newer.
		v.put("time", 1765000000000L + minor);
		db.insert("tab_beacon_msg", null, v);
		db.close();
	}

	// ---- error paths ----

	@Test
	public void unknownCouponShowsTheServersMessage() throws Exception {
		// Id 999 is not on the server, and the screen shows the server's error text as a toast.
		open(GGCouponDetailsActivity.class, new Intent().putExtra("id", "999"));
		awaitToast("优惠券不存在");
	}
}
