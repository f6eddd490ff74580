/*
 * Drives BrandActivity's brand home, category, A-Z, search, brand, branch, album and product
 * pages, plus CityActivity, against AppTestRunner.SERVER, checking both what the screens show and
 * what the server stores. Replies arrive asynchronously, so checks poll through waitText, waitFor,
 * toast and shows, which all rest on Wait.until. Before any view or fragment is looked up, top
 * executes pending fragment transactions. brandHome keeps the activity controller in the static
 * host so that a test can pause and resume it, and brandPage and show push pages onto
 * R.id.fragment's back stack. After each test, settle idles the loopers so that late replies land
 * in the test that caused them.
 */
package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.guangguang.fragment.brand.AtoZFragment;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.fragment.brand.MoreBrandFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.brand.photo.BrandPhotoAlbumFragment;
import com.garvario.guangguang.fragment.brand.search.SearchBrandResultFragment;
import com.garvario.guangguang.fragment.shop.photo.BranchPhotoAlbumFragment;
import com.garvario.guangguang.fragment.shop.uploadphoto.BrandUploadPhotoFragment;
import com.garvario.guangguang.fragment.shopunitproduct.UnitProductInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.presistence.updatebrand.UpdateBrandAction;
import com.garvario.guangguang.presistence.updatebrand.UpdateBrandModule;
import com.garvario.guangguang.presistence.updatebrand.UpdateBrandPresistence;
import com.garvario.guangguang.sql.BrandDataHelper;
import com.garvario.guangguang.sql.BrandSQLiteHelper;
import com.garvario.guangguang.util.SharePrefenceUtil;

import standin.AppTestRunner;

/** Brands (brand home, categories, A-Z, search, brand page, albums, branch page) and cities. */
@RunWith(AppTestRunner.class)
public class BrandTest {

	@Test
	public void brandHomeShowsCategoryCountsAndOpensABrandPage() throws Exception {
		final BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		// Both category counts come from the server, and "12" marks the home as loaded before
		// anything is clicked.
		waitText(a, R.id.brand_shopclass_number, "12");
		assertEquals("12", text(a, R.id.brand_foodclass_number));
		a.findViewById(R.id.brand_classification_shop_ll).performClick();
		assertTrue(top(a) instanceof MoreBrandFragment);
		assertEquals("购物类", text(a, R.id.more_brand_title));
		// Grid position 2 of the shopping category is expected to open UNIQLO's page.
		click((AdapterView<?>) a.findViewById(R.id.more_brand_gv), 2);
		assertTrue(top(a) instanceof BrandInfoFragment);
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
	}

	@Test
	public void atoZListsEveryBrandByLetter() throws Exception {
		final BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		waitText(a, R.id.brand_shopclass_number, "12");
		a.findViewById(R.id.AtoZ).performClick();
		assertTrue(top(a) instanceof AtoZFragment);
		final ListView list = (ListView) a.findViewById(R.id.list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 48 rows is the whole A-Z list, the same number of brands the brand update
				// returns in the brand table test.
				return list.getAdapter() != null && list.getAdapter().getCount() == 48;
			}
		});
		assertEquals("阿迪达斯", list.getAdapter().getItem(0));
		click(list, 0);
		waitText(a, R.id.shop_title, "阿迪达斯");
		// back to the list: one letter overlay stays in the window, not one per visit
		a.getSupportFragmentManager().popBackStack();
		// top applies the pop, and the rebuilt list is then waited for again before the window is
		// inspected.
		top(a);
		final ListView again = (ListView) a.findViewById(R.id.list_view);
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 48);
		int overlays = 0;
		// Lists every view added straight to the window manager and counts the TextViews among
		// them as letter overlays; one is expected after two visits to the list.
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) a.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			overlays += v instanceof TextView ? 1 : 0;
		}
		assertEquals(1, overlays);

		// leaving before the list has loaded: the load doesn't fill the screen that is gone
		ActivityController<BrandActivity> left = Robolectric.buildActivity(BrandActivity.class).setup();
		waitText(left.get(), R.id.brand_shopclass_number, "12");
		left.get().findViewById(R.id.AtoZ).performClick();
		top(left.get());
		// The activity is destroyed while the A-Z load may still be running. Sleeping and then
		// idling lets its reply arrive afterwards, and the test passes if handling that reply
		// throws nothing.
		left.pause().stop().destroy();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void searchFindsBrandsOfTheChosenCategories() throws Exception {
		final BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		waitText(a, R.id.brand_shopclass_number, "12");
		a.findViewById(R.id.search_stroll_brand).performClick();
		top(a);
		((EditText) a.findViewById(R.id.search_tv)).setText("优");
		// With "优" typed, search_brand1 picks a category and search_brand runs the search, which
		// should find one brand.
		a.findViewById(R.id.search_brand1).performClick();
		a.findViewById(R.id.search_brand).performClick();
		// The result page replaces the search page only once the server replies, so the test polls
		// for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(a) instanceof SearchBrandResultFragment;
			}
		});
		ListView list = (ListView) a.findViewById(R.id.search_brand_result);
		assertEquals(1, list.getAdapter().getCount());
		click(list, 0);
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
	}

	@Test
	public void brandPageShowsNewsCommentsShopsAndIntroAndFollows() throws Exception {
		final BrandActivity a = brandPage("1001");
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
		// rows builds every adapter row, so the check also sees news items that are off screen.
		String news = rows(a, R.id.shop_detail_newslistview);
		assertTrue(news, news.contains("优衣库春季全场8折") && news.contains("UT联名系列上新"));
		a.findViewById(R.id.tab2).performClick();
		String comments = rows(a, R.id.shop_detail_shopcomment_listview);
		assertTrue(comments, comments.contains("尺码偏大，建议小一号。") && comments.contains("基本款性价比高。"));
		a.findViewById(R.id.tab3).performClick();
		String shops = rows(a, R.id.strollBrand_part_list);
		assertTrue(shops, shops.contains("优衣库(万象城店)") && shops.contains("优衣库(海岸城店)"));
		a.findViewById(R.id.tab4).performClick();
		assertTrue(text(a, R.id.brand_introduce).contains("来自日本的服饰品牌"));

		// signed out: following asks to sign in first
		a.findViewById(R.id.attention).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A newly registered user starts with no follows, so the follow below is a first follow.
		Context login = newUser("13911220001");
		BrandInfoFragment.attentionBrand.clear(); // as the app's start does; other tests follow this brand too
		final BrandActivity b = brandPage("1001");
		waitText(b, R.id.shop_title, "UNIQLO优衣库");
		// The follower count is read before the click, so the check works whatever count the
		// server holds.
		String before = text(b, R.id.number);
		b.findViewById(R.id.attention).performClick();
		waitFor(toast("关注成功"));
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(b, R.id.number));
		assertTrue(AppTestRunner.SERVER.follows(userId(login)).contains("brand:1001"));
		b.findViewById(R.id.attention).performClick();
		// A second tap is expected to get the already-followed toast.
		waitFor(toast("已关注"));
	}

	@Test
	public void brandAlbumListsPhotosAndUploadsAPickedOne() throws Exception {
		// The seed user is signed in, and the uploaded row must carry that user's id.
		Context login = SignIn.asSeedUser();
		final BrandActivity a = brandPage("1001");
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
		a.findViewById(R.id.adverse).performClick();
		assertTrue(top(a) instanceof BrandPhotoAlbumFragment);
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.MainGridViewGrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Brand 1001 holds two photos before the upload.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		a.findViewById(R.id.photo_update).performClick();
		// The upload button starts the picker activity, and pickPhoto answers it as if the camera
		// took a picture.
		pickPhoto(a, BrandUpLoadPhotoChoiceActivity.class);
		// Pausing and resuming the host plays the return from the picker, after which the upload
		// page is expected on top.
		host.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(a) instanceof BrandUploadPhotoFragment;
			}
		});
		((EditText) a.findViewById(R.id.photo_title)).setText("门店新装修");
		a.findViewById(R.id.photo_update).performClick();
		waitFor(toast("上传成功"));
		// latest returns the last gg_photos row for the brand, which is the one just uploaded.
		assertEquals("门店新装修", latest("gg_photos", "BrandID", "1001").get("PhotoTitle"));
		assertEquals(userId(login), latest("gg_photos", "BrandID", "1001").get("UserID"));
		// The picked picture is kept in a static field, and clearing it keeps it out of later
		// tests in the same process.
		BrandUpLoadPhotoChoiceActivity.brandUpLoadPicture = null;
	}

	@Test
	public void branchPageShowsNewsProductsCommentsWithDianpingAndDetails() throws Exception {
		final BrandActivity a = brandPage("1001");
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
		// On the brand page tab3 lists the shops, and clicking shop row 0 opens that branch page
		// in the same container.
		a.findViewById(R.id.tab3).performClick();
		click((AdapterView<?>) a.findViewById(R.id.strollBrand_part_list), 0);
		assertTrue(top(a) instanceof BranchFragment);
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		assertTrue(rows(a, R.id.shop_detail_newslistview).contains("UT联名系列上新"));
		// On the branch page the tabs are products, comments and details, so tab2 to tab4 open
		// different lists here than on the brand page.
		a.findViewById(R.id.tab2).performClick();
		waitFor(shows(a, R.id.shop_detail_unitlistview, "男装摇粒绒外套"));
		assertTrue(rows(a, R.id.shop_detail_unitlistview).contains("女装轻羽绒背心"));
		a.findViewById(R.id.tab3).performClick();
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "尺码齐全，试衣间要排队。"));
		a.findViewById(R.id.tab4).performClick();
		assertEquals("店铺:B1 B108", text(a, R.id.branch_floor_tv));
		assertEquals("万象城B1层", text(a, R.id.shop_info_detail_map_tv));

		// a product needs a signed-in user
		a.findViewById(R.id.tab2).performClick();
		// Row 1 of the product list, clicked while signed out, is expected to show a dialog.
		click((AdapterView<?>) a.findViewById(R.id.shop_detail_unitlistview), 1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The branch's back button returns to the brand page below it on the back stack.
		a.findViewById(R.id.back_stroll_brand_part).performClick();
		assertTrue(top(a) instanceof BrandInfoFragment);
	}

	@Test
	public void branchProductOpensItsDetailAndBranchAlbumListsPhotos() throws Exception {
		SignIn.asSeedUser();
		final BrandActivity a = brandHome();
		// The branch page is opened directly with shop id "102" rather than through the brand
		// page.
		show(a, new BranchFragment(), "shopID", "102");
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		a.findViewById(R.id.tab2).performClick();
		waitFor(shows(a, R.id.shop_detail_unitlistview, "男装摇粒绒外套"));
		click((AdapterView<?>) a.findViewById(R.id.shop_detail_unitlistview), 1);
		assertTrue(top(a) instanceof UnitProductInfoFragment);
		waitText(a, R.id.shop_unitdetail_name, "男装摇粒绒外套");
		assertEquals("¥199.0元", text(a, R.id.shop_unitdetail_price));
		a.findViewById(R.id.product_detail_back).performClick();
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		a.findViewById(R.id.adverse).performClick();
		assertTrue(top(a) instanceof BranchPhotoAlbumFragment);
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.MainGridViewGrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
			}
		});

		// a comment written on the branch is counted in its comments' header
		show(a, new BranchFragment(), "shopID", "102");
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		a.findViewById(R.id.tab3).performClick();
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "尺码齐全，试衣间要排队。"));
		InfoTest.writeFromHeader(a, R.id.shop_detail_shopcomment_listview, R.id.tv_shop_commentarywant);
		((EditText) a.findViewById(R.id.et_commentaryinfos)).setText("门店试衣间很宽敞");
		Thread.sleep(1100); // typing takes a while: the page's reload is not the cached reply of the same second
		a.findViewById(R.id.btn_commentcommit).performClick();
		waitFor(toast("评论成功"));
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		a.findViewById(R.id.tab3).performClick();
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "门店试衣间很宽敞"));
		// The header on row 0 must show as many comments as the server holds for shop 102, counted
		// with MallTest.count, so the check also holds on repeated runs.
		int held = MallTest.count("comments", "Target", "shop:102"); // 1 on a first run
		ListView comments = (ListView) a.findViewById(R.id.shop_detail_shopcomment_listview);
		assertEquals(String.valueOf(held), ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_shop_commentarynum)).getText().toString());
	}

	@Test
	public void brandUpdatesBringTheLocalBrandTableInStepWithTheServer() throws Exception {
		final Context ctx = RuntimeEnvironment.getApplication();
		final UpdateBrandModule module = new UpdateBrandModule();
		UpdateBrandPresistence task = new UpdateBrandPresistence(ctx);
		task.setActitons(new UpdateBrandAction("1900-1-1"));
		task.setModule(module);
		// execute returns before the reply arrives, so the test polls until module.list is set.
		task.execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return module.list != null;
			}
		});
		assertEquals(48, module.list.size());
		BrandDataHelper helper = new BrandDataHelper(ctx, BrandSQLiteHelper.ATOZTABLE, false);
		// Before the update the local row for brand 1001 has an empty logo. After upDateList it
		// holds the server's URL joined to the logo path in the server's brands list.
		assertEquals("", helper.getBrandDetailwithBrandID("1001").getLogo());
		helper.upDateList(module.list);
		assertEquals(AppTestRunner.SERVER.getUrl() + latest("brands", "BrandID", "1001").get("Logo"),
				helper.getBrandDetailwithBrandID("1001").getLogo());
		helper.Close();
	}

	@Test
	public void cityChoiceAsksToConfirmAnotherCityAndKeepsIt() throws Exception {
		final CityActivity a = Robolectric.buildActivity(CityActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.city_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Six cities are listed once the city list has loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() == 6;
			}
		});
		// Row 0 is taken without any confirmation: the activity finishes and stores city id D0101.
		click(list, 0);
		assertTrue(a.isFinishing());
		assertEquals("D0101", new SharePrefenceUtil(a, IConstants.SP_CITY).getCityID());

		final CityActivity b = Robolectric.buildActivity(CityActivity.class).setup().get();
		final ListView list2 = (ListView) b.findViewById(R.id.city_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list2.getAdapter() != null && list2.getAdapter().getCount() == 6;
			}
		});
		// Row 3 is not the current city, so the choice waits for a confirmation dialog that names
		// both cities.
		click(list2, 3);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("所选城市深圳,不是所在城市北京,确认选择？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work the button's handler posted to the main looper before the stored
		// city is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("D0104", new SharePrefenceUtil(b, IConstants.SP_CITY).getCityID());
		assertEquals("深圳", new SharePrefenceUtil(b, IConstants.SP_CITY).getChoiceCityName());
		assertTrue(b.isFinishing());
	}

	/** Lets calls a test started finish inside it, so their replies never land in the next test. */
	@After
	public void settle() throws Exception {
		settleLoopers();
	}

	// ---- helpers (shared with MallTest and InfoTest) ----

	static void settleLoopers() throws Exception {
		// Eight rounds of 100 ms of looper time plus a 50 ms sleep give background replies about
		// 1.2 seconds to land.
		for (int i = 0; i < 8; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
	}

	/** The controller of the last host activity built by brandPage (to pause and resume it). */
	static ActivityController<? extends Activity> host;

	/** A BrandActivity showing the page of one brand, opened from the brand home (as its lists open it). */
	static BrandActivity brandPage(String brandId) throws Exception {
		// brandHome waits for the home to load first, so the brand page sits above a loaded home
		// and going back returns there.
		BrandActivity a = brandHome();
		show(a, new BrandInfoFragment(), "brandID", brandId);
		return a;
	}

	/** BrandActivity once its brand home has loaded (the host the brand and branch pages open in). */
	static BrandActivity brandHome() throws Exception {
		// The controller is kept in host so that a test can drive the activity's lifecycle later,
		// as the album test does.
		host = Robolectric.buildActivity(BrandActivity.class).setup();
		BrandActivity a = (BrandActivity) host.get();
		waitText(a, R.id.brand_shopclass_number, "12");
		return a;
	}

	/** Puts a fragment with string arguments into the host's R.id.fragment, on the back stack. */
	static void show(FragmentActivity a, Fragment f, String... args) {
		Bundle b = new Bundle();
		// Arguments come as key, value pairs, and the i + 1 bound drops a last key that has no
		// value.
		for (int i = 0; i + 1 < args.length; i += 2) {
			b.putString(args[i], args[i + 1]);
		}
		f.setArguments(b);
		// replace keeps one page in R.id.fragment at a time, and the back stack entry lets
		// popBackStack and the back buttons return to the page below.
		a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, f).addToBackStack(null).commit();
		top(a);
		// top applies the commit, and idling the looper then runs what the new page posts while it
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The picture picker the host just started: the user takes a photo with the camera app (a
	 * small PNG written where the picker asked the camera to put it).
	 */
	static void pickPhoto(Activity host, Class<? extends Activity> picker) throws Exception {
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(picker.getName(), started.getComponent().getClassName());
		// The picker is built from the exact intent the host started, so it sees the host's
		// extras.
		Activity p = Robolectric.buildActivity(picker, started).setup().get();
		p.findViewById(R.id.photo_choice_camera).performClick();
		Intent camera = shadowOf(p).getNextStartedActivity();
		// EXTRA_OUTPUT names the file the picker expects. A 40 by 30 PNG is written there before
		// RESULT_OK with no data is delivered.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream o = new FileOutputStream(out.getPath());
		bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(p.isFinishing());
	}

	static Fragment top(FragmentActivity a) {
		// Executing pending transactions first lets commits made by clicks take effect, so
		// findFragmentById returns the page now on top, or null if there is none.
		a.getSupportFragmentManager().executePendingTransactions();
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	static String text(FragmentActivity a, int id) {
		top(a);
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final FragmentActivity a, final int id, final String expected) throws Exception {
		boolean ok = Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				View v = a.findViewById(id);
				return v != null && expected.equals(((TextView) v).getText().toString());
			}
		});
		// On failure the message shows the text found, or null if the view is not in the layout.
		assertTrue("expected \"" + expected + "\" but was \"" + (a.findViewById(id) == null ? null : text(a, id)) + "\"", ok);
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		assertTrue(Wait.until(c));
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	static Callable<Boolean> shows(final FragmentActivity a, final int list, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(a, list).contains(text);
			}
		};
	}

	static void click(AdapterView<?> list, int position) {
		// A real row view is built from the adapter and passed with the position and the adapter's
		// item id, so listeners that read the view, the position or the id all get matching
		// values.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** Signs a user of its own in (registered on the server for this test), so follows start empty. */
	static Context newUser(String phone) throws Exception {
		// Registers the user on the server with a fixed password, then signs in through the login
		// screen. The returned LoginActivity serves as the Context for reading stored preferences.
		AppTestRunner.SERVER.state().addUser(phone, "pass1234");
		return SignIn.as(phone, "pass1234");
	}

	static String userId(Context c) {
		return new SharePrefenceUtil(c, IConstants.SP_USER).getUserID();
	}

	/** The last row of a server list whose key has this value. */
	static Map<String, String> latest(String list, String key, String value) {
		Map<String, String> found = null;
		// Each matching row overwrites found, so the last one in server order wins, and null means
		// no row matched.
		for (Map<String, String> row : AppTestRunner.SERVER.state().rows(list)) {
			if (value.equals(row.get(key))) {
				found = row;
			}
		}
		return found;
	}

	/** The text of every row of a list or grid, one row after another. */
	static String rows(FragmentActivity a, int id) {
		top(a);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		StringBuilder out = new StringBuilder();
		// Each row is built with getView on a null convert view instead of being read from the
		// screen, so rows that are not laid out are included. A missing adapter gives an empty
		// string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.append(screen(list.getAdapter().getView(i, null, list)));
		}
		return out.toString();
	}

	/** All visible text under a view, one piece a line. */
	static String screen(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// A null view, or any view that is not VISIBLE, is skipped along with its children.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
