/*
 * Tests mall screens against AppTestRunner's server: the mall list with distance order and paging,
 * a mall page with its news, comments, details and follow button, shops by type and by floor, mall
 * search, photo albums and uploads, owner posting, and product orders paid through a card page or
 * a POS terminal. Test data goes into the server state through addMall and addInfo, with ids taken
 * from the static made counter. mallPage keeps its controller in mall so tests can drive the
 * page's lifecycle later. Progress is awaited through conditions such as rowCount, isTop and
 * dialogShows, which InfoTest also imports. noLocation resets the static coordinates after each
 * test.
 */
package com.garvario.guangguang;

import static com.garvario.guangguang.BrandTest.click;
import static com.garvario.guangguang.BrandTest.latest;
import static com.garvario.guangguang.BrandTest.pickPhoto;
import static com.garvario.guangguang.BrandTest.rows;
import static com.garvario.guangguang.BrandTest.show;
import static com.garvario.guangguang.BrandTest.shows;
import static com.garvario.guangguang.BrandTest.text;
import static com.garvario.guangguang.BrandTest.toast;
import static com.garvario.guangguang.BrandTest.top;
import static com.garvario.guangguang.BrandTest.userId;
import static com.garvario.guangguang.BrandTest.waitFor;
import static com.garvario.guangguang.BrandTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.guangguang.fragment.my.pay.PayByPosFragment;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.shop.brandofshop.SingleFloorFragment;
import com.garvario.guangguang.fragment.shop.photo.PhotoAlbumFragment;
import com.garvario.guangguang.fragment.shop.photo.PhotoCommentFragment;
import com.garvario.guangguang.fragment.shop.photo.PhotoViewFlipperFragment;
import com.garvario.guangguang.fragment.shop.search.SearchShopFragment;
import com.garvario.guangguang.fragment.shop.search.SearchShopResultFragment;
import com.garvario.guangguang.fragment.shop.uploadphoto.UploadBranchPhotoFragment;
import com.garvario.guangguang.fragment.shop.uploadphoto.UploadPhotoFragment;
import com.garvario.guangguang.fragment.shopinfo.PhotoEditFragment;
import com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment;
import com.garvario.guangguang.fragment.shopunitproduct.OrderProductInfoFragment;
import com.garvario.guangguang.fragment.shopunitproduct.UnitProductInfoFragment;
import com.garvario.guangguang.fragment.brand.branch.BranchFragment;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.DiscountInfo;
import com.garvario.guangguang.shareclass.ShopDetail;
import com.garvario.guangguang.sql.AttentionDataHelper;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.wiget.XListView;

import standin.AppTestRunner;
import standin.State;
import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopDetailActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;
import xyz.belnenix.cloudpos.p.fragment.NewsInfoFragment;
import xyz.belnenix.cloudpos.p.fragment.ShopDetailFragment;

/**
 * The mall list, a mall's page (news, comments, details, follow, owner's notices), its
 * shops and floors, mall search, photo albums and uploads, products ordered and paid over POS.
 */
@RunWith(AppTestRunner.class)
public class MallTest {
	/**
	 * Source of unique ids for rows this class adds. Callers of addMall prefix "99", so a counter
	 * of 0 gives "990"; addInfo prefixes "t". The counter is static, so ids don't repeat across
	 * tests in a run.
	 */
	private static int made;

	/**
	 * IConstants.lat and lon are static and set by several tests. Zeroing them keeps one test's
	 * location out of the next.
	 */
	@After
	public void noLocation() throws Exception {
		BrandTest.settleLoopers();
		IConstants.lat = 0;
		IConstants.lon = 0;
	}

	@Test
	public void mallListShowsMallsNearestFirstPagesAndOpensAMall() throws Exception {
		// Nine extra malls make sure more rows exist than the first page of 10 holds.
		for (int i = 0; i < 9; i++) {
			addMall("99" + (made++), "测试广场" + i, "23.1" + i, "113.2" + i);
		}
		IConstants.lat = 22.5380;
		IConstants.lon = 114.1100;
		ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.shop_list);
		// Waits for the first page: 10 data rows, with the footer not counted.
		waitFor(rowCount(list, 10));
		String first = rows(a, R.id.shop_list);
		// Nearest first: from the location set above, 万象城 must be listed before 海岸城.
		assertTrue(first, first.indexOf("万象城购物中心") < first.indexOf("海岸城购物中心"));
		waitText(a, R.id.shop_pic_title, "五一购物节");
		loadMore(list);
		// After loading more, the list holds every mall row except branches, meaning rows whose
		// ParentID is 101 or 104. For example, 20 mall rows with 3 such branches give 17.
		waitFor(rowCount(list, AppTestRunner.SERVER.state().rows("malls").size() - count("malls", "ParentID", "101") - count("malls", "ParentID", "104")));

		// Tapping position 1 must start ShopInfoActivity for mall 101 through its "id" extra.
		click(list, 1);
		Intent mall = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("101", mall.getStringExtra("id"));
		ShopInfoActivity page = Robolectric.buildActivity(ShopInfoActivity.class, mall).setup().get();
		waitText(page, R.id.shop_title, "万象城购物中心");
	}

	@Test
	public void mallPageShowsNewsCommentsWithDianpingAndDetailsAndFollows() throws Exception {
		ShopInfoActivity a = mallPage("101");
		waitText(a, R.id.shop_title, "万象城购物中心");
		String news = rows(a, R.id.shop_detail_newslistview);
		assertTrue(news, news.contains("万象城五一满300减50") && news.contains("海底捞入驻五楼"));
		a.findViewById(R.id.title_comment).performClick();
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "商场很大，停车方便，周末人有点多。"));
		String comments = rows(a, R.id.shop_detail_shopcomment_listview);
		assertTrue(comments, comments.contains("周末人太多了。") && comments.contains("停车方便，品牌很全。"));
		a.findViewById(R.id.title_shopdetail).performClick();
		assertEquals("深圳市罗湖区宝安南路1881号", text(a, R.id.shop_info_detail_map_tv));
		assertEquals("电话：0755-82668266", text(a, R.id.shop_info_detail_tel_tv));
		// The phone icon asks for confirmation with the number in the message. The test stops at
		// the dialog.
		a.findViewById(R.id.shop_info_detail_tel_icon).performClick();
		assertEquals("确定要拨打电话：0755-82668266?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		// signed out: following asks to sign in first
		a.findViewById(R.id.attention).performClick();
		// While signed out, a dialog must be showing instead of a follow being sent.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		Context login = BrandTest.newUser("13911220002");
		ShopInfoActivity b = mallPage("101");
		waitText(b, R.id.shop_title, "万象城购物中心");
		// The follower count shown before following. After the success toast it must be one
		// higher, so "25" becomes "26".
		String before = text(b, R.id.number);
		b.findViewById(R.id.attention).performClick();
		waitFor(toast("关注成功"));
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(b, R.id.number));
		assertTrue(AppTestRunner.SERVER.follows(userId(login)).contains("gg:101"));
		// Besides the server, the follow is kept in the local AttentionDataHelper store as one
		// shop.
		assertEquals(1, new AttentionDataHelper(b).getAttentionShop().size());
	}

	@Test
	public void mallNewsPagesOnAndSaysWhenThereIsNoMore() throws Exception {
		// A new mall with 31 news items: one page of 30, then one more row, then a further
		// load-more gives the no-more toast.
		String mall = addMall("99" + (made++), "新闻广场", "22.50", "114.00");
		for (int i = 0; i < 31; i++) {
			// The begin day is 10 + i % 20, which cycles through 10 to 29.
			addInfo(mall, "活动" + i, "2024-06-" + (10 + i % 20));
		}
		ShopInfoActivity a = mallPage(mall);
		waitText(a, R.id.shop_title, "新闻广场");
		XListView list = (XListView) a.findViewById(R.id.shop_detail_newslistview);
		// dataRows leaves out the list's header and footer views, so 30 is the first page alone.
		assertEquals(30, dataRows(list));
		loadMore(list);
		waitFor(rowCount(list, 31));
		loadMore(list);
		waitFor(toast("没有更多"));
	}

	@Test
	public void ownerPostsAnOfferWithACoverFromTheMallPage() throws Exception {
		// The manager account is made only if it is absent, so a repeat within the same server
		// state doesn't add a duplicate. Type "2" with shopIds "104" makes it the manager of mall
		// 104, whose page must then show the edit button.
		if (AppTestRunner.SERVER.state().user("13900139104") == null) {
			State.User manager = AppTestRunner.SERVER.state().addUser("13900139104", "shop12345");
			manager.type = "2";
			manager.shopIds = "104";
		}
		Context login = SignIn.as("13900139104", "shop12345");
		ShopInfoActivity a = mallPage("104");
		waitText(a, R.id.shop_title, "海岸城购物中心");
		assertEquals(View.VISIBLE, a.findViewById(R.id.shop_info_edit_upload_btn).getVisibility());
		a.findViewById(R.id.shop_info_edit_upload_btn).performClick();
		assertTrue(top(a) instanceof PhotoEditFragment);
		((EditText) a.findViewById(R.id.title)).setText("海岸城夏日折扣");
		((EditText) a.findViewById(R.id.info_detail)).setText("全场满500减100。");
		// The start and end times are accepted from their dialogs as offered. Idling the main
		// looper runs the work those dialogs posted before the picture is picked.
		a.findViewById(R.id.start_time).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.end_time).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.upload_image).performClick();
		// pickPhoto supplies the picture for the choice started through EditerUpload.
		pickPhoto(a, EditerUpload.class);
		a.findViewById(R.id.photo_update).performClick();
		waitFor(toast("上传成功"));
		assertEquals("海岸城夏日折扣", latest("infos", "UserID", userId(login)).get("InfoTitle"));
		// ShopIDs is a JSON array that holds only the page's mall.
		assertEquals("[\"104\"]", latest("infos", "UserID", userId(login)).get("ShopIDs"));
		assertTrue(latest("infos", "UserID", userId(login)).get("PictureUrl").contains("/img/info_"));
	}

	@Test
	public void managerSeesTheEditButtonOnHisOwnMallAndBranchOnly() throws Exception {
		SignIn.as("13900139000", "shop12345"); // manages mall 101 and its branch 102
		ShopInfoActivity own = mallPage("101");
		waitText(own, R.id.shop_title, "万象城购物中心");
		// For this account the edit button is VISIBLE on mall 101 and GONE on mall 104.
		assertEquals(View.VISIBLE, own.findViewById(R.id.shop_info_edit_upload_btn).getVisibility());
		ShopInfoActivity other = mallPage("104");
		waitText(other, R.id.shop_title, "海岸城购物中心");
		assertEquals(View.GONE, other.findViewById(R.id.shop_info_edit_upload_btn).getVisibility());

		BrandActivity a = BrandTest.brandHome();
		// Repeats the check on branch pages hosted by BranchFragment: 102 belongs to this account
		// and 105 does not.
		show(a, new BranchFragment(), "shopID", "102");
		waitText(a, R.id.shop_title, "优衣库(万象城店)");
		assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.edit_upload_btn).getVisibility());
		show(a, new BranchFragment(), "shopID", "105");
		waitText(a, R.id.shop_title, "优衣库(海岸城店)");
		assertEquals(View.GONE, top(a).getView().findViewById(R.id.edit_upload_btn).getVisibility());
	}

	@Test
	public void mallShopsByTypeWithSearchAndFloorsWithTheirShops() throws Exception {
		final ShopInfoActivity a = mallPage("101");
		waitText(a, R.id.shop_title, "万象城购物中心");
		a.findViewById(R.id.title_brandofshop).performClick();
		waitFor(shows(a, R.id.shop_brand2_listview, "优衣库(万象城店)"));
		assertTrue(rows(a, R.id.shop_brand2_listview).contains("李宁(万象城店)"));
		// tab4 switches to another shop type, whose rows include 星巴克 and 海底捞.
		a.findViewById(R.id.tab4).performClick();
		String food = rows(a, R.id.shop_brand2_listview);
		assertTrue(food, food.contains("星巴克(万象城店)") && food.contains("海底捞火锅(万象城店)"));
		// Searching with an empty box gives only the prompt toast.
		a.findViewById(R.id.im_search).performClick();
		waitFor(toast("请输入搜索品牌..."));
		((EditText) a.findViewById(R.id.search_et)).setText("星巴克");
		a.findViewById(R.id.im_search).performClick();
		// Waits until 海底捞 is gone from the filtered list, after which exactly one row must remain.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !rows(a, R.id.shop_brand2_listview).contains("海底捞");
			}
		});
		// rows ends each row's text with a newline, so a single match reads as its text plus "\n".
		assertEquals("星巴克(万象城店)\n", rows(a, R.id.shop_brand2_listview));

		a.findViewById(R.id.tv_shoplc).performClick();
		// The floor list shows a brand count for each floor, and the wait ends once a "(2个品牌)"
		// entry appears.
		waitFor(shows(a, R.id.floor_list, "(2个品牌)"));
		String floors = rows(a, R.id.floor_list);
		assertTrue(floors, floors.contains("B1") && floors.contains("5F") && floors.contains("1F"));
		// Floor 0 starts GeneralShopActivity hosting SingleFloorFragment through key_class. The
		// test builds that activity from the started intent.
		click((AdapterView<?>) a.findViewById(R.id.floor_list), 0);
		Intent floor = shadowOf(a).getNextStartedActivity();
		assertEquals(SingleFloorFragment.class.getName(), floor.getStringExtra("key_class"));
		GeneralShopActivity f = Robolectric.buildActivity(GeneralShopActivity.class, floor).setup().get();
		assertEquals("B1(2个品牌)", text(f, R.id.ka_title));
		ListView shops = (ListView) f.findViewById(R.id.single_floor_list);
		assertTrue(rows(f, R.id.single_floor_list).contains("李宁(万象城店)"));
		shops.getAdapter().getView(0, null, shops).performClick();
		Intent detail = shadowOf(f).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 单分类 goes back past the floors to the shops by type
		f.findViewById(R.id.single_classification).performClick();
		assertTrue(f.isFinishing());
		// Robolectric doesn't deliver the result by itself. receiveResult hands a the floor
		// activity's result code, and running pending transactions applies the fragment change it
		// triggers, leaving the shops-by-type list and no floor list.
		shadowOf(a).receiveResult(floor, shadowOf(f).getResultCode(), null);
		a.getSupportFragmentManager().executePendingTransactions();
		assertNull(a.findViewById(R.id.floor_list));
		assertNotNull(a.findViewById(R.id.shop_brand2_listview));
	}

	@Test
	public void mallSearchByKeywordAndRangeOpensTheFoundMall() throws Exception {
		IConstants.lat = 22.5380;
		IConstants.lon = 114.1100;
		ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
		show(a, new SearchShopFragment());
		((EditText) a.findViewById(R.id.search_tv)).setText("不存在的商场");
		// A keyword that matches nothing gives the no-results toast.
		a.findViewById(R.id.search).performClick();
		waitFor(toast("没有搜索结果"));
		((EditText) a.findViewById(R.id.search_tv)).setText("城");
		// point2 and point1 choose the search range. From this location only 万象城 matches with
		// point2, and 海岸城 is included with point1.
		a.findViewById(R.id.point2).performClick();
		a.findViewById(R.id.search).performClick();
		waitFor(isTop(a, SearchShopResultFragment.class));
		String near = rows(a, R.id.search_shop_result);
		assertTrue(near, near.contains("万象城购物中心") && !near.contains("海岸城购物中心"));
		// Returns to the search form to search again with the other range.
		a.getSupportFragmentManager().popBackStack();
		top(a);
		a.findViewById(R.id.point1).performClick();
		a.findViewById(R.id.search).performClick();
		waitFor(isTop(a, SearchShopResultFragment.class));
		assertTrue(rows(a, R.id.search_shop_result).contains("海岸城购物中心"));
		// Position 1 of the wider results opens ShopInfoFragment in the same activity, which must
		// then show 海岸城.
		click((AdapterView<?>) a.findViewById(R.id.search_shop_result), 1);
		assertTrue(top(a) instanceof ShopInfoFragment);
		waitText(a, R.id.shop_title, "海岸城购物中心");
	}

	@Test
	public void mallAlbumPhotoCommentsAndUpload() throws Exception {
		Context login = SignIn.asSeedUser();
		ShopInfoActivity a = mallPage("101");
		waitText(a, R.id.shop_title, "万象城购物中心");
		a.findViewById(R.id.adverse).performClick();
		assertTrue(top(a) instanceof PhotoAlbumFragment);
		// The album grid needs at least two photos, and the last one opens
		// PhotoViewFlipperFragment.
		final AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.MainGridViewGrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() >= 2;
			}
		});
		click(grid, grid.getAdapter().getCount() - 1);
		assertTrue(top(a) instanceof PhotoViewFlipperFragment);
		a.findViewById(R.id.photo_comment).performClick();
		assertTrue(top(a) instanceof PhotoCommentFragment);
		waitFor(shows(a, R.id.comment_list, "拍得真好看！"));
		// The photo has one comment. Sending another makes the count 2 and stores the comment
		// under Target "photo:701".
		assertEquals("1条评论", text(a, R.id.photo_comment_count));
		((EditText) a.findViewById(R.id.photo_comment_content)).setText("灯光很漂亮");
		a.findViewById(R.id.photo_comment_send).performClick();
		waitText(a, R.id.photo_comment_count, "2条评论");
		assertTrue(rows(a, R.id.comment_list).contains("灯光很漂亮"));
		assertEquals("灯光很漂亮", latest("comments", "Target", "photo:701").get("CommentContent"));
		assertEquals(userId(login), latest("comments", "Target", "photo:701").get("UserID"));

		// Two pops, first the comments and then the photo viewer, lead back to the album.
		a.getSupportFragmentManager().popBackStack();
		a.getSupportFragmentManager().popBackStack();
		assertTrue(top(a) instanceof PhotoAlbumFragment);
		a.findViewById(R.id.photo_update).performClick();
		pickPhoto(a, UpLoadPhotoChoiceActivity.class);
		// After the picture is picked, the mall activity goes through pause and resume, and
		// UploadPhotoFragment is then expected on top.
		mall.pause().resume();
		waitFor(isTop(a, UploadPhotoFragment.class));
		((EditText) a.findViewById(R.id.photo_title)).setText("中庭夜景");
		a.findViewById(R.id.photo_update).performClick();
		waitFor(toast("上传成功"));
		// The upload is stored in gg_photos under the mall's ShopID.
		assertEquals("中庭夜景", latest("gg_photos", "ShopID", "101").get("PhotoTitle"));
	}

	@Test
	public void branchAlbumUploadsAPickedPhoto() throws Exception {
		SignIn.asSeedUser();
		BrandActivity a = BrandTest.brandHome();
		// Branch 105 is hosted in the brand activity and goes through the same pick and
		// pause/resume steps, using BrandTest's controller host.
		show(a, new BranchFragment(), "shopID", "105");
		waitText(a, R.id.shop_title, "优衣库(海岸城店)");
		a.findViewById(R.id.adverse).performClick();
		top(a);
		a.findViewById(R.id.photo_update).performClick();
		pickPhoto(a, UpLoadPhotoChoiceActivity.class);
		BrandTest.host.pause().resume();
		waitFor(isTop(a, UploadBranchPhotoFragment.class));
		((EditText) a.findViewById(R.id.photo_title)).setText("新店开张");
		a.findViewById(R.id.photo_update).performClick();
		waitFor(toast("上传成功"));
		assertEquals("新店开张", latest("gg_photos", "ShopID", "105").get("PhotoTitle"));
	}

	@Test
	public void shopNewsBlockLoadsMoreAndShopDetailBlockShowsTheShop() throws Exception {
		// A new mall with 31 news items that the block's load-more can fetch from.
		String mall = addMall("99" + (made++), "资讯广场", "22.51", "114.01");
		for (int i = 0; i < 31; i++) {
			addInfo(mall, "资讯" + i, "2024-07-" + (10 + i % 20));
		}
		Intent in = new Intent().putExtra("key_class", NewsInfoFragment.class.getName());
		GeneralShopActivity a = Robolectric.buildActivity(GeneralShopActivity.class, in).setup().get();
		NewsInfoFragment news = (NewsInfoFragment) top(a);
		DiscountInfo shown = new DiscountInfo();
		shown.setInfoID("601");
		shown.setInfoTitle("优衣库春季全场8折");
		shown.setInfoType("1");
		shown.setBeginTime("2024-04-01");
		shown.setEndTime("2024-05-31");
		// setNewsInfo fills the block with one item by hand and sets the mall id that load-more
		// fetches for.
		news.setNewsInfo(java.util.Collections.singletonList(shown), mall);
		XListView list = (XListView) a.findViewById(R.id.shop_detail_newslistview);
		loadMore(list);
		// The item set by hand plus the loaded one make two rows. Tapping row 1 must start an
		// activity carrying infoID 601.
		waitFor(rowCount(list, 2));
		click(list, 1);
		Intent offer = shadowOf(a).getNextStartedActivity();
		assertEquals("601", offer.getStringExtra("infoID"));

		Intent in2 = new Intent().putExtra("key_class", ShopDetailFragment.class.getName());
		GeneralShopActivity b = Robolectric.buildActivity(GeneralShopActivity.class, in2).setup().get();
		ShopDetail d = new ShopDetail();
		d.setWebSiteUrl("http://www.coastalcity.example");
		// An empty Weibo field must show the no-Weibo text, while the website is shown with its
		// label prefix.
		d.setWeibo("");
		d.setAddress("深圳市南山区文心五路33号");
		d.setPhone("0755-86125888");
		d.setIntro("南山区的时尚购物中心。");
		((ShopDetailFragment) top(b)).setShopDetail(d);
		assertEquals("官网：http://www.coastalcity.example", text(b, R.id.shop_info_detail_net_tv));
		assertEquals("暂时没有微博", text(b, R.id.shop_info_detail_blog_tv));
	}

	@Test
	public void productOrderIsPlacedAndAPosUserPaysOnTheTerminal() throws Exception {
		Context login = SignIn.asSeedUser();
		BrandActivity a = BrandTest.brandHome();
		// Product 902. One tap on add raises the quantity from 1 to 2, and the order page shows
		// the total for two.
		show(a, new UnitProductInfoFragment(), "productID", "902");
		waitText(a, R.id.shop_unitdetail_name, "女装轻羽绒背心");
		a.findViewById(R.id.btn_product_add).performClick();
		assertEquals("2", text(a, R.id.tv_goods_number_show));
		a.findViewById(R.id.im_product_tjdd).performClick();
		assertTrue(top(a) instanceof OrderProductInfoFragment);
		assertEquals("598.0元", text(a, R.id.order_totalprice));
		// Confirming the order opens PayFragment. rl_ccb picks the card payment, whose page
		// WebFragment loads with the order id after "order=".
		a.findViewById(R.id.im_product_qrdd).performClick();
		waitFor(isTop(a, PayFragment.class));
		a.findViewById(R.id.rl_ccb).performClick();
		a.findViewById(R.id.pay).performClick();
		assertTrue(top(a) instanceof WebFragment);
		String payUrl = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(payUrl, payUrl.startsWith(AppTestRunner.SERVER.getUrl() + "/pay/ccb?order="));
		// The text after the first '=' in that URL must be an order the server holds.
		assertTrue(AppTestRunner.SERVER.orders().containsKey(payUrl.substring(payUrl.indexOf('=') + 1)));

		// a POS-verified merchant account pays on the terminal, which declines until approved
		new SharePrefenceUtil(login, IConstants.SP_USER).setVerifyType("2");
		SharePrefenceUtil pos = new SharePrefenceUtil(login, IConstants.SP_POS);
		pos.setPosIP("127.0.0.1");
		BrandActivity b = BrandTest.brandHome();
		show(b, new UnitProductInfoFragment(), "productID", "901");
		waitText(b, R.id.shop_unitdetail_name, "男装摇粒绒外套");
		b.findViewById(R.id.im_product_tjdd).performClick();
		waitFor(isTop(b, OrderProductInfoFragment.class));
		// For this account the order code starts with the POS terminal's MAC.
		assertTrue(text(b, R.id.order_code).startsWith(AppTestRunner.POS.getMac()));
		b.findViewById(R.id.im_product_qrdd).performClick();
		waitFor(isTop(b, PayFragment.class));
		b.findViewById(R.id.rl_pos).performClick();
		b.findViewById(R.id.pay).performClick();
		assertTrue(top(b) instanceof PayByPosFragment);
		((EditText) b.findViewById(R.id.ed_pos_ip)).setText("127.0.0.1");
		b.findViewById(R.id.im_pos_zf).performClick();
		// The terminal declines at first, which brings up the failure dialog.
		waitFor(dialogShows("支付失败，请重新支付"));
		AppTestRunner.POS.setApprove(true);
		// Approval is switched back off in finally, so the shared terminal declines again for
		// later tests even if the wait fails.
		try {
			b.findViewById(R.id.im_pos_zf).performClick();
			waitFor(dialogShows("支付成功，请收好交易凭条"));
		} finally {
			AppTestRunner.POS.setApprove(false);
		}
		// The stock change on the server is awaited: ExChange_Num for product 901 must reach "13".
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latest("unit_products", "ID", "901").get("ExChange_Num").equals("13");
			}
		});
	}

	// ---- helpers ----

	static ActivityController<ShopInfoActivity> mall;

	/**
	 * Keeps the controller in the static mall field so a test can later pause, resume or destroy
	 * this page. Each call replaces the previous controller.
	 */
	static ShopInfoActivity mallPage(String id) {
		mall = Robolectric.buildActivity(ShopInfoActivity.class, new Intent().putExtra("id", id)).setup();
		return mall.get();
	}

	/**
	 * Adds a top-level mall row (empty ParentID, type "1") whose logo path and phone are built
	 * from the id, so id 990 gets /img/mall990.png. Returns the id so callers can use it directly.
	 */
	static String addMall(String id, String name, String lat, String lon) {
		AppTestRunner.SERVER.state().addRow("malls", "{\"ShopID\":\"" + id + "\",\"ShopName\":\"" + name
				+ "\",\"ShopType\":\"1\",\"ParentID\":\"\",\"Logo\":\"/img/mall" + id + ".png\",\"Address\":\"" + name
				+ "地址\",\"Phone\":\"0755-0000" + id + "\",\"Intro\":\"\",\"SimpleIntro\":\"\",\"Latitude\":\"" + lat
				+ "\",\"Longitude\":\"" + lon + "\",\"WebSiteUrl\":\"\",\"Weibo\":\"\",\"DianpingShopID\":\"\",\"YunposShopID\":\"0\"}");
		return id;
	}

	/**
	 * Adds a news row of InfoType "2" for one mall, with id "t" plus the next counter value and
	 * content that repeats the title.
	 */
	static void addInfo(String shopId, String title, String begin) {
		AppTestRunner.SERVER.state().addRow("infos", "{\"InfoID\":\"t" + (made++) + "\",\"InfoTitle\":\"" + title
				+ "\",\"InfoType\":\"2\",\"InfoContent\":\"" + title + "\",\"BeginTime\":\"" + begin
				+ "\",\"EndTime\":\"2024-12-31\",\"PictureUrl\":[],\"ShopIDs\":[\"" + shopId + "\"],\"BrandID\":\"\"}");
	}

	/** How many rows of a server list have this value under the key. */
	static int count(String list, String key, String value) {
		// Counts rows whose key equals value. Rows without the key don't match, because
		// value.equals(null) is false.
		int n = 0;
		for (java.util.Map<String, String> row : AppTestRunner.SERVER.state().rows(list)) {
			if (value.equals(row.get(key))) {
				n++;
			}
		}
		return n;
	}

	/** The rows of a list under its headers and footers. */
	static int dataRows(ListView list) {
		// The cast holds only while the list has headers or footers, which make ListView wrap its
		// adapter in HeaderViewListAdapter. The wrapped count leaves those extra rows out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static Callable<Boolean> rowCount(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// False until an adapter is set, then true only for exactly n data rows.
				return list.getAdapter() != null && dataRows(list) == n;
			}
		};
	}

	/** Taps the list's "more" footer. */
	static void loadMore(ListView list) {
		// The footer is the last adapter position. A freshly built footer view is taken and its
		// first child is tapped.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
	}

	static Callable<Boolean> isTop(final FragmentActivity a, final Class<?> type) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the current top fragment is an instance of type, subclasses included.
				return type.isInstance(top(a));
			}
		};
	}

	static Callable<Boolean> dialogShows(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The latest dialog must be showing and must contain the text somewhere in its
				// window's views.
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && BrandTest.screen(d.getWindow().getDecorView()).contains(text);
			}
		};
	}
}
