/*
 * Robolectric tests that drive a store's detail page, the in-shop and app-wide searches, the
 * nearby-store list and two picker activities against the server that AppTestRunner runs. Each
 * test checks what the screens show and, where it matters, what the server's State records. Most
 * waiting, row reading and activity opening comes from the static helpers of HomeGoodsTest. The
 * helpers here build a store page from an id alone, find a fragment's list inside its host, fire a
 * keyboard search and join row names. Results depend on the location the app holds, so tests that
 * list stores call locate before opening a screen.
 */
package xyz.belnenix.cloudpos.p.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.await;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.awaitToast;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.intent;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.list;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.locate;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.next;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.open;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.pick;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.popup;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.root;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.row;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.rows;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.scrollToEnd;
import static xyz.belnenix.cloudpos.p.fragment.HomeGoodsTest.text;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.LocationManagerProxy;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.guangguang.LoginActivity;

import standin.AppTestRunner;
import standin.State;
import xyz.belnenix.cloudpos.p.fragment.PosGroupListFragments;
import xyz.belnenix.cloudpos.p.fragment.SearchCustomerFragment;
import xyz.belnenix.cloudpos.p.fragment.SearchMarketFragment;
import xyz.belnenix.cloudpos.p.fragment.SearchShopFragment;
import xyz.belnenix.cloudpos.p.fragment.ShopDataFragment;
import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/** A store's page, searches, nearby stores and the pickers. */
@RunWith(AppTestRunner.class)
public class ShopPagesTest {
	/**
	 * The server's live data. Tests read it to check results and write to it (users, shops) to set
	 * up what the app will later receive.
	 */
	static final State STATE = AppTestRunner.SERVER.state();

	/** A store page opened the way the store lists open it: with the store's id only. */
	static ActivityController<ShopDetailActivity> shopPage(String id) {
		// Only the id is set, so the page itself has to fetch the name, address, mall and goods
		// from the server. setup() takes the activity through create, start and resume. The
		// controller is returned so a test can pause and resume the page later.
		ShopInfo shop = new ShopInfo();
		shop.id = id;
		return Robolectric.buildActivity(ShopDetailActivity.class, intent(ShopDetailActivity.class).putExtra("shop", shop)).setup();
	}

	/**
	 * Returns the list (android.R.id.list) of the first attached fragment of the given class, or
	 * null if none is attached. The fragment must already have created its view, or getView() is
	 * null.
	 */
	static ListView tab(FragmentActivity host, Class<?> fragment) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return (ListView) f.getView().findViewById(android.R.id.list);
			}
		}
		return null;
	}

	/**
	 * Setting the text alone starts no search. onEditorAction with IME_ACTION_SEARCH reaches the
	 * activity's editor-action listener the way the keyboard's search key does.
	 */
	static void search(FragmentActivity a, int id, String words) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(words);
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * GeneralSubActivity hosts whichever fragment class is named in "key_class", here the
	 * nearby-store list.
	 */
	static GeneralSubActivity nearby() {
		return open(GeneralSubActivity.class, intent(GeneralSubActivity.class).putExtra("key_class", PosGroupListFragments.class.getName()));
	}

	/**
	 * Joins each row's name_tv with commas, in list order and with no trailing comma. An empty
	 * list gives "". Two rows give e.g. "茶香铺子,优衣库(万象城店)", and the tests compare that with equals,
	 * so order matters.
	 */
	static String names(ListView l) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows(l); i++) {
			b.append(i == 0 ? "" : ",").append(text(row(l, i), R.id.name_tv));
		}
		return b.toString();
	}

	// ---- store page ----

	@Test
	public void shopPageShowsServerShopGoodsDataMallAndMenu() throws Exception {
		ShopDetailActivity shop = shopPage("1").get();
		View v = root(shop);
		// The page starts with only the id, so the name shows up only once the server's reply is
		// bound.
		await(() -> "茶香铺子".equals(text(v, R.id.tv_shopdetail_name)));
		assertEquals("深圳市福田区华强北路1002号", text(v, R.id.address_tv));
		assertEquals("万象城购物中心", text(v, R.id.tv_shop_mall));
		// Each goods row holds two items, a left and a right one. Three rows can therefore show up
		// to six goods.
		ListView goods = list(shop, android.R.id.list);
		await(() -> rows(goods) == 3);
		assertEquals("西湖龙井 250克", text(row(goods, 0), R.id.tv_name_left));
		// Tapping the right half of row 0 opens that row's right-hand item, passed as a
		// Serializable GoodsBean under "bean".
		row(goods, 0).findViewById(R.id.ll_right).performClick();
		assertEquals("安溪铁观音礼盒", ((GoodsBean) next(shop, MerchandiseDetailActivity.class).getSerializableExtra("bean")).getGoodsname());

		// The company-data button opens GeneralSubActivity with ShopDataFragment named in
		// "key_class". The intent is then opened to check the company name it loads.
		shop.findViewById(R.id.iv_goto_shopdata).performClick();
		Intent data = next(shop, GeneralSubActivity.class);
		assertEquals(ShopDataFragment.class.getName(), data.getStringExtra("key_class"));
		assertEquals("深圳茶香贸易有限公司", text(root(open(GeneralSubActivity.class, data)), R.id.tv_shopdata_companyname));

		// The mall link opens ShopInfoActivity, whose title also arrives asynchronously.
		shop.findViewById(R.id.rl_home).performClick();
		ShopInfoActivity mall = open(ShopInfoActivity.class, next(shop, ShopInfoActivity.class));
		await(() -> "万象城购物中心".equals(text(root(mall), R.id.shop_title)));

		// Registers a map app's package with the shadow package manager. The address tap then
		// finds it installed and aims the navigation intent at that package, with the store's
		// coordinates in the data URI.
		PackageInfo baiduMap = new PackageInfo();
		baiduMap.packageName = "com.baidu.BaiduMap";
		shadowOf(shop.getPackageManager()).installPackage(baiduMap);
		shop.findViewById(R.id.address_tv).performClick();
		Intent navi = shadowOf(shop).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navi.getPackage());
		assertTrue(navi.getDataString().contains("latlng:22.5460,114.0870"));

		// The page's right button leads to the shopping cart.
		shop.findViewById(R.id.right_button).performClick();
		next(shop, ShoppingCarActivity.class);

		// The share button opens a popup, and its share item records the title and URL it shows in
		// OnekeyShare.lastShown. The URL ends with the store id. The popup is opened again before
		// its contact item is tapped.
		shop.findViewById(R.id.ib_fx).performClick();
		popup().getContentView().findViewById(R.id.more_share).performClick();
		assertEquals("茶香铺子", OnekeyShare.lastShown.get("title"));
		assertTrue(OnekeyShare.lastShown.get("url").endsWith("shopid=1"));
		shop.findViewById(R.id.ib_fx).performClick();
		popup().getContentView().findViewById(R.id.more_contact).performClick();
		// Contacting the store opens a chat whose receiver is the store id "1".
		assertEquals("1", next(shop, ChatDetailActivity.class).getStringExtra("receiver"));
	}

	@Test
	public void followAsksForLoginThenTheServerHoldsTheFollow() throws Exception {
		// The controller is kept so the page can be paused and resumed after signing in.
		ActivityController<ShopDetailActivity> page = shopPage("2");
		ShopDetailActivity shop = page.get();
		// With no user signed in, the follow button sends the user to LoginActivity instead of
		// following.
		shop.findViewById(R.id.ib_gz).performClick();
		next(shop, LoginActivity.class);

		// Prefix "1392" plus the last seven digits of the clock, zero-padded, gives an 11-digit
		// number. For example, millis ending in 12345 give "13920012345", so repeated runs rarely
		// add the same phone twice.
		String phone = "1392" + String.format("%07d", System.currentTimeMillis() % 10000000);
		State.User u = STATE.addUser(phone, "abc12345");
		SignIn.as(phone, "abc12345");
		// Pausing and resuming stands for coming back from the login screen. The follow is
		// expected to complete once the page resumes with a signed-in user.
		page.pause().resume();
		awaitToast("关注成功！");
		// The server keys a store follow as "pos:" plus the store id.
		assertTrue(STATE.follows(u.id).contains("pos:2"));
		// A second tap on a store the user already follows only shows the already-followed toast.
		shop.findViewById(R.id.ib_gz).performClick();
		awaitToast("已关注！");
	}

	// ---- searches ----

	@Test
	public void searchInOneShopFindsItsGoods() throws Exception {
		// The in-shop search takes the store id as a String extra under "shopid".
		ShopDetailSearchActivity s = open(ShopDetailSearchActivity.class, intent(ShopDetailSearchActivity.class).putExtra("shopid", "2"));
		search(s, R.id.edt_shop_search, "摇粒绒");
		ListView l = (ListView) s.findViewById(R.id.list_view);
		// Two matches fill one row, left and right. Tapping the left half opens item "21".
		await(() -> rows(l) == 1);
		assertEquals("男装摇粒绒外套", text(row(l, 0), R.id.tv_name_left));
		assertEquals("摇粒绒围巾", text(row(l, 0), R.id.tv_name_right));
		row(l, 0).findViewById(R.id.ll_left).performClick();
		assertEquals("21", ((GoodsBean) next(s, MerchandiseDetailActivity.class).getSerializableExtra("bean")).getId());
	}

	@Test
	public void searchTabsFindStoresGoodsAndMalls() throws Exception {
		// locate sets position, city and city code. The search waits until SearchActivity.pCode
		// holds "0755", so the query runs with that city.
		locate(22.540, 114.080, "深圳市", "0755");
		SearchActivity s = open(SearchActivity.class, intent(SearchActivity.class));
		await(() -> "0755".equals(SearchActivity.pCode));
		search(s, R.id.edt_search, "茶");
		// Each tab of SearchActivity is a fragment with its own list, found through tab().
		ListView stores = tab(s, SearchCustomerFragment.class);
		await(() -> "茶香铺子".equals(names(stores)));
		// Tapping position 0 opens the store page with that store's ShopInfo, id "1".
		stores.performItemClick(row(stores, 0), 0, 0);
		assertEquals("1", ((ShopInfo) next(s, ShopDetailActivity.class).getSerializableExtra("shop")).id);

		// Switching to the goods tab reruns the current words, "茶", as a goods search.
		s.findViewById(R.id.rb_shop).performClick();
		ListView goods = tab(s, SearchShopFragment.class);
		await(() -> rows(goods) == 1);
		assertEquals("云南普洱茶饼", text(row(goods, 0), R.id.tv_name_left));
		assertEquals("福鼎白茶寿眉饼", text(row(goods, 0), R.id.tv_name_right));

		((EditText) s.findViewById(R.id.edt_search)).setText("购物中心");
		// The words were changed without firing a search. The mall tab is expected to search with
		// whatever the field holds when the tab is selected.
		s.findViewById(R.id.rb_market).performClick();
		ListView malls = tab(s, SearchMarketFragment.class);
		await(() -> rows(malls) == 2);
		// The two malls may come back in either order, so both names are joined and each is
		// checked with contains.
		String both = text(row(malls, 0), R.id.name) + "," + text(row(malls, 1), R.id.name);
		assertTrue(both, both.contains("万象城购物中心") && both.contains("海岸城购物中心"));
		malls.performItemClick(row(malls, 0), 0, 0);
		next(s, ShopInfoActivity.class);
	}

	@Test
	public void storeSearchWithoutAFixLooksInTheAppsOwnCity() throws Exception {
		// Destroying the location manager means no position arrives while the activity is open.
		LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).destory();
		SearchActivity.pCode = null; // as at the app's start: no fix yet
		// Clears the coordinates too, so the search runs with neither a city code nor a position.
		SearchActivity.longitude = null;
		SearchActivity.latitude = null;
		SearchActivity s = open(SearchActivity.class, intent(SearchActivity.class));
		search(s, R.id.edt_search, "茶");
		ListView stores = tab(s, SearchCustomerFragment.class);
		// With no location, the store search is expected to return the store of the app's own
		// city.
		await(() -> "老北京茶馆".equals(names(stores)));
		search(s, R.id.edt_search, "火锅");
		// A search with no match leaves the list empty and shows the "emptys" view inside the
		// list's parent.
		await(() -> rows(stores) == 0 && ((View) stores.getParent()).findViewById(R.id.emptys).getVisibility() == View.VISIBLE);
	}

	// ---- nearby stores ----

	@Test
	public void nearbyStoresFilterByAreaTypeAndDistance() throws Exception {
		// This point in the city puts both of its stores within the default range, listed in the
		// order given below.
		locate(22.540, 114.0805, "深圳市", "0755");
		GeneralSubActivity host = nearby();
		ListView l = list(host, android.R.id.list);
		await(() -> "茶香铺子,优衣库(万象城店)".equals(names(l)));
		// The area button shows the located city name without its "市" suffix.
		assertEquals("深圳", text(root(host), R.id.area_btn));

		// pick chooses an entry of the button's dropdown by index. The narrower distance drops the
		// farther store.
		pick(host.findViewById(R.id.distance_btn), 3); // 500M
		await(() -> "茶香铺子".equals(names(l)));
		// The first distance entry brings both stores back.
		pick(host.findViewById(R.id.distance_btn), 0); // 智能排序
		await(() -> rows(l) == 2);
		// A type filter that none of the stores match empties the list and shows the empty view.
		pick(host.findViewById(R.id.classification_btn), 3); // 酒店
		await(() -> rows(l) == 0 && host.findViewById(R.id.emptys).getVisibility() == View.VISIBLE);
		// The area picker takes a province index, then a city index. Choosing another city
		// replaces the results with that city's store.
		pick(host.findViewById(R.id.area_btn), 3, 0); // 广东省, 广州
		await(() -> "悦来客栈".equals(names(l)));

		l.performItemClick(row(l, 0), 0, 0);
		// Tapping the row opens the store page with id "3".
		assertEquals("3", ((ShopInfo) next(host, ShopDetailActivity.class).getSerializableExtra("shop")).id);
	}

	@Test
	public void nearbyStoresPageByTwenty() throws Exception {
		// Adds 21 shops to the server's "shops" list while holding STATE's monitor. The JsonParser
		// and JsonElement classes come from the list object's own class loader, so the parsed
		// elements match the type that the list's add method takes, even if the server's classes
		// were loaded separately.
		synchronized (STATE) {
			Object shops = State.class.getMethod("list", String.class).invoke(STATE, "shops");
			ClassLoader gson = shops.getClass().getClassLoader();
			for (int i = 1; i <= 21; i++) {
				// For i = 1 this builds id "nb1", name "宁波小店01" and latitude 29.87 + 0.001 =
				// "29.8710". For i = 21 the latitude is "29.8910". Each shop lies a thousandth of
				// a degree farther north, so the shops' distance order from the point below is 01
				// to 21.
				Object shop = gson.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null,
						String.format("{\"id\":\"nb%d\",\"shopname\":\"宁波小店%02d\",\"shoptype\":\"2\",\"pcode\":\"330200\",\"citycode\":\"0574\","
								+ "\"address\":\"宁波\",\"listpic\":\"\",\"latitude\":\"%.4f\",\"longitude\":\"121.5500\"}", i, i, 29.87 + i * 0.001));
				shops.getClass().getMethod("add", gson.loadClass("com.google.gson.JsonElement")).invoke(shops, shop);
			}
		}
		// The located point lies just south of all 21 shops, and its city code matches theirs.
		locate(29.864, 121.5435, "宁波市", "0574");
		GeneralSubActivity host = nearby();
		ListView l = list(host, android.R.id.list);
		// Scrolling to the end on each poll asks for the next page. Reaching 21 rows needs a page
		// of 20 and then a page of 1.
		await(() -> {
			scrollToEnd(l);
			return rows(l) == 21;
		});
		assertTrue(names(l).startsWith("宁波小店01,宁波小店02,"));
		assertTrue(names(l).endsWith(",宁波小店20,宁波小店21"));
		PosGroupListFragments f = (PosGroupListFragments) host.getSupportFragmentManager().findFragmentById(R.id.container);
		// After the second page arrives, getBenas() is expected to hold one entry, matching the
		// single shop that page brings.
		assertEquals(1, f.getBenas().size());
	}

	@Test
	public void cityWithoutStoresOffersCitiesThatHaveSome() throws Exception {
		// No stores are in this city, so the page shows a hint and offers cities that have some on
		// bt_1 and bt_2.
		locate(30.274, 120.155, "杭州市", "0571");
		GeneralSubActivity host = nearby();
		View bt1 = host.findViewById(R.id.bt_1);
		await(() -> "广州市".equals(text(root(host), R.id.bt_1)));
		assertEquals("深圳市", text(root(host), R.id.bt_2));
		assertEquals(View.VISIBLE, host.findViewById(R.id.tv_hint).getVisibility());
		// Choosing an offered city loads its stores and puts that city on the area button.
		bt1.performClick();
		ListView l = list(host, android.R.id.list);
		await(() -> "悦来客栈".equals(names(l)));
		assertEquals("广州市", text(root(host), R.id.area_btn));
	}

	// ---- pickers ----

	@Test
	public void branchAndTypePickerHosts() throws Exception {
		// The branch page gets the branch id as the String extra "id" and loads its title.
		BranchActivity branch = open(BranchActivity.class, intent(BranchActivity.class).putExtra("id", "102"));
		await(() -> "优衣库(万象城店)".equals(text(root(branch), R.id.shop_title)));

		TypeActivity type = open(TypeActivity.class, intent(TypeActivity.class));
		ListView l = (ListView) type.findViewById(R.id.ll_list1);
		// The type list should show one row per "buy_types" row held by the server.
		await(() -> rows(l) == STATE.rows("buy_types").size());
		// Finishing with nothing chosen only shows a toast asking for a type.
		type.findViewById(R.id.bt_end).performClick();
		awaitToast("请选择需求类型！");
		// After choosing row 1, finishing returns that type's name and its id "2" in the result
		// intent.
		l.performItemClick(row(l, 1), 1, 1);
		type.findViewById(R.id.bt_end).performClick();
		Intent chosen = shadowOf(type).getResultIntent();
		assertEquals("预订服务", chosen.getStringExtra("name"));
		assertEquals("2", chosen.getStringExtra("ids"));
	}
}
