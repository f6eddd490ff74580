/*
 * Drives the home tab, the goods detail screen and a city's goods list under Robolectric, checking
 * that the seeded server's data reaches the screen and that taps start the expected activities.
 * The public static helpers do the setup and reading: they fake a location fix and its geocoded
 * city, poll conditions through Wait.until, open activities, pop the next started intent, and
 * reach into list rows and popup menus. Tests call locate before opening a screen, await the
 * asynchronous loads, then tap and check the intent with next. Expected goods and counts are read
 * from AppTestRunner.SERVER, the same seed the app is served. Share checks read the static
 * OnekeyShare.lastShown.
 */
package xyz.belnenix.cloudpos.p.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.LocationManagerProxy;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.caipiao.cost.CostRechargeActivty;
import com.garvario.caipiao.my.FlowRechargeActivity;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.MyAttentionActivity;
import com.google.gson.Gson;

import standin.AppTestRunner;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.GoodsReserveActivity;
import xyz.belnenix.cloudpos.p.activitys.MerchandiseDetailActivity;
import xyz.belnenix.cloudpos.p.activitys.OrderSubActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/** The home tab, goods of a city and a goods item's page. */
@RunWith(AppTestRunner.class)
public class HomeGoodsTest {

	// ---- helpers (ShopPagesTest uses them too) ----

	/** The phone's fix and what the geocoder makes of it, as the AMap stand-in reads them. */
	public static void locate(double lat, double lon, String city, String cityCode) {
		Application app = RuntimeEnvironment.getApplication();
		// Dropping the singleton makes the getInstance call below build a fresh proxy with its own
		// Geocoder, so the shadowed geocoder belongs to the instance the app will get. It also
		// cancels requests left repeating by earlier listeners.
		LocationManagerProxy.getInstance(app).destory();
		// The proxy treats a SecurityException from the LocationManager as no fix, so both
		// permissions are granted to keep the fix reachable.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The proxy keeps the newest last-known fix by getTime, so stamping the current time lets
		// this fix win over older ones.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = app.getSystemService(LocationManager.class);
		// The proxy only asks enabled providers, so the network provider must be on for the fix to
		// be seen.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		Bundle extras = new Bundle();
		// The proxy reads the city code from the extras under "citycode". Without it, or without a
		// locality, the fix carries ERROR_NO_ADDRESS instead of code 0.
		extras.putString("citycode", cityCode);
		a.setExtras(extras);
		// Every geocoder lookup on this proxy now answers with this single address.
		shadowOf(LocationManagerProxy.getInstance(app).getGeocoder()).setFromLocation(Arrays.asList(a));
	}

	public static void await(Callable<Boolean> c) throws Exception {
		// Fails the test unless Wait.until reports that the condition turned true.
		assertTrue(Wait.until(c));
	}

	public static void awaitToast(String text) throws Exception {
		// Only the newest toast is compared, so a matching toast followed by another one does not
		// satisfy the wait.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() runs create, start, postCreate, resume and visible, so the activity's views
		// exist when it is returned.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	public static Intent next(Activity a, Class<?> expected) {
		// Pops the intent from the shadow's queue, so each call consumes one started activity.
		// With none started, the call below throws a NullPointerException.
		Intent i = shadowOf(a).getNextStartedActivity();
		// Only the component class is checked; extras are left to the caller.
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The row the list shows for a position, as the user sees and taps it. */
	public static View row(ListView l, int position) {
		// A null convertView makes the adapter build the row from its current data, even when the
		// list has not laid that row out.
		return l.getAdapter().getView(position, null, l);
	}

	public static int rows(ListView l) {
		// A list without an adapter yet counts as empty, so polling can start before data arrives.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
	}

	/** The list of the first fragment of the host that has one. */
	public static ListView list(FragmentActivity host, int id) {
		// Flushes queued transactions so a fragment the host just added is among those searched.
		host.getSupportFragmentManager().executePendingTransactions();
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			// The first fragment whose view holds the id wins. Fragments without a view are
			// skipped, and null is returned when none match.
			if (f.getView() != null && f.getView().findViewById(id) != null) {
				return (ListView) f.getView().findViewById(id);
			}
		}
		return null;
	}

	/** Opens a drop-down button and taps a row in each of its lists in turn. */
	public static void pick(View button, int... positions) {
		// The click must show a popup whose content view holds one ListView per level, in the same
		// order as positions.
		button.performClick();
		ViewGroup menu = (ViewGroup) popup().getContentView();
		for (int i = 0; i < positions.length; i++) {
			ListView l = (ListView) menu.getChildAt(i);
			// Position and id are both passed the position, so listeners reading either get the
			// same value.
			l.performItemClick(row(l, positions[i]), positions[i], positions[i]);
		}
	}

	public static PopupWindow popup() {
		// Returns the most recent popup in the application, so it must be read right after the
		// click that shows it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Scrolls an auto-loading list to its end. */
	public static void scrollToEnd(ListView l) {
		((AbsListView.OnScrollListener) l).onScroll(l, 0, rows(l), rows(l));
	}

	/** A goods item of the server's seed, as the app's lists hand it on. */
	public static GoodsBean goods(String id) {
		// Each seed row is a map of string fields.
		for (Map<String, String> g : AppTestRunner.SERVER.state().rows("goods")) {
			if (g.get("id").equals(id)) {
				// The JSON round trip maps field names onto GoodsBean the way Gson parses a server
				// reply. An unknown id gives null.
				return new Gson().fromJson(new Gson().toJson(g), GoodsBean.class);
			}
		}
		return null;
	}

	// ---- home tab ----

	@Test
	public void homeTabShowsServerShopsGoodsAndCity() throws Exception {
		// Runs before the activity opens, so a location request posted at start finds this fix.
		locate(22.543, 114.058, "深圳市", "440300");
		MainActivity main = open(MainActivity.class, intent(MainActivity.class));
		main.getSupportFragmentManager().executePendingTransactions();
		HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentByTag("tid1");
		View v = home.getView();
		// The city label is filled from a location callback posted on the main looper, so it is
		// awaited rather than asserted.
		await(() -> "深圳市".equals(text(v, R.id.tv_adrrs)));

		// one card per shop with goods, with its sales total (35+12+60+27+18+41) and top three goods
		await(() -> card(home, "茶香铺子") != null);
		View tea = card(home, "茶香铺子");
		assertEquals("月销量193", text(tea, R.id.tv_xlnum));
		tea.findViewById(R.id.rl_shopname).performClick();
		// The shop header passes its ShopInfo under "shop"; the tea shop is the seed's shop "1".
		assertEquals("1", ((ShopInfo) next(main, ShopDetailActivity.class).getSerializableExtra("shop")).id);
		tea.findViewById(R.id.iv_one).performClick();
		assertEquals("云南普洱茶饼", bean(next(main, MerchandiseDetailActivity.class)).getGoodsname());

		AdapterView<?> grid = (AdapterView<?>) v.findViewById(R.id.GridView1);
		int all = AppTestRunner.SERVER.state().rows("goods").size();
		// All seeded goods are expected in the grid, not only the located city's.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == all);
		GoodsBean second = (GoodsBean) grid.getAdapter().getItem(1);
		// Tapping position 1 rather than 0 checks that the click maps to the tapped item instead
		// of the first.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(second.getId(), bean(next(main, MerchandiseDetailActivity.class)).getId());
	}

	private static View card(HomePageFragment home, String shop) {
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			// Cards are child fragments of the home fragment. This returns null while cards are
			// still loading, which the await above polls on.
			if (f.getView() != null && shop.equals(text(f.getView(), R.id.tv_shopname))) {
				return f.getView();
			}
		}
		return null;
	}

	private static GoodsBean bean(Intent i) {
		// Goods screens receive their item as the serializable extra "bean".
		return (GoodsBean) i.getSerializableExtra("bean");
	}

	/**
	 * Runs the same follows shortcut twice: signed out it leads to login, and after sign-in it
	 * leads to the follows list.
	 */
	@Test
	public void homeShortcutsOpenTopUpsShareAndFollowsAfterLogin() throws Exception {
		MainActivity main = open(MainActivity.class, intent(MainActivity.class));
		main.findViewById(R.id.tv_huafei).performClick();
		next(main, CostRechargeActivty.class);
		main.findViewById(R.id.tv_ll).performClick();
		next(main, FlowRechargeActivity.class);
		main.findViewById(R.id.tv_gz).performClick();
		next(main, LoginActivity.class);
		main.findViewById(R.id.tv_message).performClick();
		// The share shortcut opens no activity; its share is read back from lastShown, which
		// show() sets.
		assertEquals("分享", OnekeyShare.lastShown.get("title"));

		SignIn.asSeedUser();
		main.findViewById(R.id.tv_gz).performClick();
		next(main, MyAttentionActivity.class);
	}

	// ---- goods detail ----

	@Test
	public void goodsDetailShowsServerDetailThenBuysOrReserves() throws Exception {
		// Starts from seed goods "31" as a list would pass it. Name and price show at once from
		// the bean, while the shop fields wait for the detail reply.
		MerchandiseDetailActivity d = open(MerchandiseDetailActivity.class,
				intent(MerchandiseDetailActivity.class).putExtra("bean", goods("31")));
		View v = root(d);
		assertEquals("客栈大床房", text(v, R.id.tv_goods_name));
		assertEquals("￥258.00/间", text(v, R.id.tv_goods_price));
		await(() -> "悦来客栈".equals(text(v, R.id.tv_goods_shopname)));
		assertEquals("预付：￥50.00", text(v, R.id.tv_goods_prepay));
		assertEquals("广州市越秀区北京路88号", text(v, R.id.tv_goods_shopaddress));

		d.findViewById(R.id.right_button).performClick();
		// The share entry lives in the popup that the right button opens.
		popup().getContentView().findViewById(R.id.more_share).performClick();
		assertEquals("客栈大床房", OnekeyShare.lastShown.get("title"));
		// Only the url's tail is checked, tying the shared link to the goods id.
		assertTrue(OnekeyShare.lastShown.get("url").endsWith("goodsid=31"));

		d.findViewById(R.id.btn_goods_buy).performClick();
		Intent buy = next(d, OrderSubActivity.class);
		assertEquals("details", buy.getStringExtra("key_from"));
		// Opening the order screen with the exact intent the detail built checks the total it
		// derives from that intent.
		assertTrue(text(root(open(OrderSubActivity.class, buy)), R.id.tv_total_price).endsWith("￥258.00"));

		d.findViewById(R.id.btn_goods_reserve).performClick();
		Intent reserve = next(d, GoodsReserveActivity.class);
		// The screen shows ￥50.00 while the extra is "5000": the amount travels as a whole number,
		// 50.00 × 100.
		assertEquals("5000", reserve.getStringExtra("prepay"));
		assertEquals("3", reserve.getStringExtra("shopid"));
		// Checks that the reservation screen opens from that intent without failing.
		open(GoodsReserveActivity.class, reserve);

		d.findViewById(R.id.rl_goods_shop).performClick();
		assertEquals("悦来客栈", ((ShopInfo) next(d, ShopDetailActivity.class).getSerializableExtra("shop")).shopname);
	}

	@Test
	public void goodsGoneFromServerShowsItsMessage() throws Exception {
		// A bean parsed straight from JSON, carrying only id, name and pircestatus.
		GoodsBean gone = new Gson().fromJson("{\"id\":\"999\",\"goodsname\":\"旧货\",\"pircestatus\":\"2\"}", GoodsBean.class);
		open(MerchandiseDetailActivity.class, intent(MerchandiseDetailActivity.class).putExtra("bean", gone));
		// The detail request answers asynchronously, so the toast is awaited.
		awaitToast("商品不存在或已下架");
	}

	// ---- goods of a city ----

	@Test
	public void goodsOfACitySortBySalesAndPriceAndLoadMore() throws Exception {
		// The host builds the fragment named under "key_class"; KEY_CITY picks the city whose
		// goods are listed.
		GeneralSubActivity host = open(GeneralSubActivity.class, intent(GeneralSubActivity.class)
				.putExtra("key_class", ShoppingFragment.class.getName()).putExtra(ShoppingFragment.KEY_CITY, "深圳市"));
		ListView l = list(host, R.id.list_view);
		// Shenzhen has 12 goods: a page of 10, then the rest when the list is scrolled to its end
		allShown(l, "西湖龙井 250克");
		View sales = host.findViewById(R.id.sales_count_btn);
		// Each tap of the sales button changes the leading item, so repeated taps do not leave the
		// order as it was.
		sales.performClick();
		allShown(l, "安溪铁观音礼盒");
		sales.performClick();
		allShown(l, "纯棉圆领T恤");
		host.findViewById(R.id.price_btn).performClick();
		allShown(l, "摇粒绒围巾");
		// Rows hold two goods, left and right, so row 0 shows two items.
		assertEquals("￥59.00", text(row(l, 0), R.id.tv_price_left));
		assertEquals("青花瓷盖碗", text(row(l, 0), R.id.tv_name_right));

		// Tapping the right half of row 0 must open the right-hand item, not the left one.
		row(l, 0).findViewById(R.id.ll_right).performClick();
		assertEquals("青花瓷盖碗", bean(next(host, MerchandiseDetailActivity.class)).getGoodsname());
	}

	/** Waits for the first page (5 rows of two) led by the goods named, scrolls, and waits for all 12. */
	private static void allShown(ListView l, String first) throws Exception {
		await(() -> {
			// Rows from the previous order are ignored until the named item leads row 0.
			boolean sorted = rows(l) > 0 && first.equals(text(row(l, 0), R.id.tv_name_left));
			// Twelve goods at two per row make 5 rows for the first page of 10 and 6 rows for all
			// 12. Scrolling only at exactly 5 asks for one more page, and polling continues until
			// the sixth row appears.
			if (sorted && rows(l) == 5) {
				scrollToEnd(l);
			}
			return sorted && rows(l) == 6;
		});
	}
}
