/*
 * Exercises the information pages reached from malls, brands, pushes and the daily picks screen,
 * along with commenting, bank-card offers, Weibo timelines and web views, all against
 * AppTestRunner's server. Screens are built with Robolectric and read through helpers shared from
 * BrandTest and MallTest: mallPage and brandPage open a page, top returns the current fragment,
 * rows and text read what is shown, and waitFor takes a condition such as shows, count or
 * rowCount. Several tests set static IConstants fields or a Weibo test account, which outlive a
 * test, so noPush restores them after each one. Comment rows are seeded straight into the server
 * state, with ids drawn from made.
 */
package com.garvario.guangguang;

import static com.garvario.guangguang.BrandTest.brandPage;
import static com.garvario.guangguang.BrandTest.click;
import static com.garvario.guangguang.BrandTest.latest;
import static com.garvario.guangguang.BrandTest.rows;
import static com.garvario.guangguang.BrandTest.show;
import static com.garvario.guangguang.BrandTest.shows;
import static com.garvario.guangguang.BrandTest.text;
import static com.garvario.guangguang.BrandTest.toast;
import static com.garvario.guangguang.BrandTest.top;
import static com.garvario.guangguang.BrandTest.userId;
import static com.garvario.guangguang.BrandTest.waitFor;
import static com.garvario.guangguang.BrandTest.waitText;
import static com.garvario.guangguang.MallTest.isTop;
import static com.garvario.guangguang.MallTest.loadMore;
import static com.garvario.guangguang.MallTest.mallPage;
import static com.garvario.guangguang.MallTest.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weibo.sdk.android.Weibo;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.guangguang.card.CardDetailFragment;
import com.garvario.guangguang.fragment.blog.BlogFragment;
import com.garvario.guangguang.fragment.blog.BlogHomeFragment;
import com.garvario.guangguang.fragment.blog.ShowLargeMap;
import com.garvario.guangguang.fragment.comment.BrandCommentFragment;
import com.garvario.guangguang.fragment.comment.BrandMoreCommentFragment;
import com.garvario.guangguang.fragment.comment.ShopCommentFragment;
import com.garvario.guangguang.fragment.comment.ShopMoreCommentFragment;
import com.garvario.guangguang.fragment.home.homedetail.HomeDetailFragment;
import com.garvario.guangguang.fragment.newsinfo.DiscountFragment;
import com.garvario.guangguang.fragment.newsinfo.NewsFragment;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.util.Zoom;
import com.garvario.guangguang.wiget.XListView;

import standin.AppTestRunner;
import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;

/**
 * Offer and news pages, daily picks, comments (write, list, Sina bind), bank-card
 * offers, Weibo timelines, web pages.
 */
@RunWith(AppTestRunner.class)
public class InfoTest {
	/**
	 * Counter for the ids of seeded comments ("x0", "x1", ...). It is static so that ids stay
	 * distinct across the tests of this class within one run.
	 */
	private static int made;

	/**
	 * Runs after every test. The push flags, the Weibo test account and the coordinates are static
	 * and would otherwise carry into the next test; for example, a leftover isHasPush would make a
	 * later UserActivity open a pushed page.
	 */
	@After
	public void noPush() throws Exception {
		BrandTest.settleLoopers();
		IConstants.isHasPush = false;
		Weibo.setTestAccount(null, null, null);
		IConstants.lat = 0;
		IConstants.lon = 0;
	}

	@Test
	public void offerPageShowsTheOfferItsShopsAndTheUnreadBadge() throws Exception {
		BrandTest.newUser("13911220003");
		BrandActivity a = brandPage("1001");
		waitText(a, R.id.shop_title, "UNIQLO优衣库");
		// Row 3 of the brand's news list is the offer whose DiscountFragment is checked below.
		click((AdapterView<?>) a.findViewById(R.id.shop_detail_newslistview), 3);
		assertTrue(top(a) instanceof DiscountFragment);
		waitText(a, R.id.detail, "4月1日至5月31日，全场商品8折。");
		// The offer lists every branch it applies to, here both UNIQLO branches.
		String shops = rows(a, R.id.lv_home_detail);
		assertTrue(shops, shops.contains("优衣库(万象城店)") && shops.contains("优衣库(海岸城店)"));
		final View message = a.findViewById(R.id.img_message);
		// The unread badge is a second child added beside the message icon in the icon's parent.
		// The condition holds once that child exists and is visible.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewGroup box = (ViewGroup) message.getParent();
				return box.getChildCount() == 2 && box.getChildAt(1).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void newsPageShowsPicturesCountAndShares() throws Exception {
		ShopInfoActivity a = mallPage("101");
		waitText(a, R.id.shop_title, "万象城购物中心");
		XListView news = (XListView) a.findViewById(R.id.shop_detail_newslistview);
		// Row 3 of the mall's news list opens the NewsFragment checked below.
		click(news, 3);
		assertTrue(top(a) instanceof NewsFragment);
		waitText(a, R.id.new_product_info_title, "海底捞入驻五楼");
		assertEquals("海底捞火锅万象城店开业。", text(a, R.id.new_product_info_content));
		// The picture position is shown as current/total: one picture, and the first is shown.
		assertEquals("1/1", text(a, R.id.new_product_info_mark));
		// Registers one activity that handles image ACTION_SEND, so the share has a target to
		// resolve to.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.share";
		app.activityInfo.name = "com.example.share.SendActivity";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
		a.findViewById(R.id.new_product_info_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The share goes out wrapped in a chooser. The inner intent carries the registered package
		// and the news content as EXTRA_TEXT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.share", share.getPackage());
		assertEquals("海底捞火锅万象城店开业。", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void pushedInfoOpensItsDetailPage() throws Exception {
		// Sets up a pending push of object type "3" for object 603. Building UserActivity must
		// then open HomeDetailFragment for that info.
		IConstants.isHasPush = true;
		IConstants.objectType = "3";
		IConstants.objectValue = "603";
		UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertTrue(top(a) instanceof HomeDetailFragment);
		waitText(a, R.id.home_detail_tv, "5月1日至5月5日，全场满300减50。");
		assertTrue(rows(a, R.id.lv_home_detail).contains("万象城购物中心"));
	}

	@Test
	public void dailyPicksListOffersAndCardOffersAndOpenThem() throws Exception {
		// The location the distances of the picks are measured from. noPush zeroes it afterwards.
		IConstants.lat = 22.5380;
		IConstants.lon = 114.1100;
		DayRecommendActivity a = Robolectric.buildActivity(DayRecommendActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.new_product_listview);
		// The adapter is set when the picks arrive. At least three rows are needed for the offers
		// and the card offer checked below.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
			}
		});
		String picks = rows(a, R.id.new_product_listview);
		// Checks the order: the mall's offer must come before the UNIQLO offer in the rendered
		// rows.
		assertTrue(picks, picks.indexOf("万象城五一满300减50") < picks.indexOf("优衣库春季全场8折"));
		assertTrue(picks, picks.contains("中国银行 9折") && picks.contains("星巴克(万象城店)"));
		// each pick shows its distance from the user in metres
		String metres = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.home_near_distance)).getText().toString();
		// The distance must be a whole positive number of metres without a leading zero, such as
		// "350m". Values like "0m" or "1.2km" fail the match.
		assertTrue(metres, metres.matches("[1-9][0-9]*m"));
		// The last row is the card offer, which opens CardDetailFragment.
		click(list, list.getAdapter().getCount() - 1);
		assertTrue(top(a) instanceof CardDetailFragment);
		waitText(a, R.id.card_detail, "中行信用卡全单9折。");
		// Goes back to the picks. The list is looked up again because popping the back stack gives
		// the fragment a new view, so the old ListView reference no longer shows the screen.
		a.getSupportFragmentManager().popBackStack();
		top(a);
		final ListView again = (ListView) a.findViewById(R.id.new_product_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.getAdapter() != null;
			}
		});
		// Row 0, the first offer, opens DiscountFragment.
		click(again, 0);
		assertTrue(top(a) instanceof DiscountFragment);
	}

	@Test
	public void shopCommentIsWrittenThenListedWithMorePages() throws Exception {
		// Signs in as the seed user, whose id must appear on the comment written below.
		Context login = SignIn.asSeedUser();
		// Seeds ten older comments for mall 104 so the list has a full first page. With the one
		// written below there are 11, which matches the count text checked later. The day digit is
		// 1 + i % 9, which stays between 1 and 9.
		for (int i = 0; i < 10; i++) {
			AppTestRunner.SERVER.state().addRow("comments", "{\"CommentID\":\"x" + (made++) + "\",\"Target\":\"shop:104\",\"UserID\":\"1\",\"NickName\":\"路人" + i
					+ "\",\"CommentContent\":\"旧评论" + i + "\",\"CreateTime\":\"2024-01-0" + (1 + i % 9) + " 10:00:00\",\"PictureUrl\":\"\",\"UserAvatars\":\"\"}");
		}
		ShopInfoActivity a = mallPage("104");
		waitText(a, R.id.shop_title, "海岸城购物中心");
		a.findViewById(R.id.title_comment).performClick();
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "旧评论"));
		writeFromHeader(a, R.id.shop_detail_shopcomment_listview, R.id.tv_shop_commentarywant);
		assertTrue(top(a) instanceof ShopCommentFragment);
		// Submitting with an empty box must produce only the empty-content toast.
		a.findViewById(R.id.btn_commentcommit).performClick();
		waitFor(toast("您还没有进行评论,请输入评论内容!"));
		EditText box = (EditText) a.findViewById(R.id.et_commentaryinfos);
		// Builds a 140-character string of one repeated character. The over-length toast is
		// awaited right after setText with no tap, so the length check runs as the text changes
		// and already fires at 140.
		box.setText(new String(new char[140]).replace('\0', '好'));
		waitFor(toast("评论内容超出140字,无法继续评论!"));
		box.setText("海岸城的停车场很方便");
		a.findViewById(R.id.btn_commentcommit).performClick();
		waitFor(toast("评论成功"));
		// The server's newest comment for "shop:104" must carry the typed text and the signed-in
		// user's id.
		assertEquals("海岸城的停车场很方便", latest("comments", "Target", "shop:104").get("CommentContent"));
		assertEquals(userId(login), latest("comments", "Target", "shop:104").get("UserID"));

		// Posting returns to the mall page, and the wait ends once the page's news list is back.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				top(a);
				return a.findViewById(R.id.shop_detail_newslistview) != null;
			}
		});
		a.findViewById(R.id.title_comment).performClick();
		ListView comments = (ListView) a.findViewById(R.id.shop_detail_shopcomment_listview);
		waitFor(shows(a, R.id.shop_detail_shopcomment_listview, "查看更多"));
		// footer finds the more-comments row by its text, because that row's position depends on
		// how many comments the short list shows.
		comments.getAdapter().getView(footer(comments), null, comments).performClick();
		assertTrue(top(a) instanceof ShopMoreCommentFragment);
		XListView more = (XListView) a.findViewById(R.id.strollshopcommentary_list);
		waitFor(rowCount(more, 10));
		// The count text reads 11 (10 seeded plus 1 written), while the first page holds only 10
		// rows.
		assertEquals("11条评论", text(a, R.id.tv_showcommentcounts));
		assertTrue(rows(a, R.id.strollshopcommentary_list).contains("海岸城的停车场很方便"));
		// The first load-more adds the 11th row. The second is fired, and the page is left before
		// its result arrives.
		loadMore(more);
		waitFor(rowCount(more, 11));
		// leaving while a further page loads: the next comment screen still lists its first page
		loadMore(more);
		// Destroys the first mall page while that request is outstanding. The fresh page b must
		// still show exactly the first 10 rows, so the late second-page result must not land in
		// the new screen.
		MallTest.mall.pause().stop().destroy();
		ShopInfoActivity b = mallPage("104");
		waitText(b, R.id.shop_title, "海岸城购物中心");
		b.findViewById(R.id.title_comment).performClick();
		ListView again = (ListView) b.findViewById(R.id.shop_detail_shopcomment_listview);
		waitFor(shows(b, R.id.shop_detail_shopcomment_listview, "查看更多"));
		again.getAdapter().getView(footer(again), null, again).performClick();
		assertTrue(top(b) instanceof ShopMoreCommentFragment);
		waitFor(rowCount((XListView) b.findViewById(R.id.strollshopcommentary_list), 10));

		// a stale sign-in: the server refuses the comment
		new SharePrefenceUtil(login, IConstants.SP_USER).setUserLoginToken("tk_expired");
		// The stored login token was overwritten with a value the server refuses, so this submit
		// is rejected and the re-login toast is expected.
		b.findViewById(R.id.btn_commentadd).performClick();
		assertTrue(top(b) instanceof ShopCommentFragment);
		((EditText) b.findViewById(R.id.et_commentaryinfos)).setText("再来一条");
		b.findViewById(R.id.btn_commentcommit).performClick();
		waitFor(toast("请重新登录"));
	}

	@Test
	public void brandCommentIsWrittenThenListedAndWeiboIsBound() throws Exception {
		// newUser returns the Context whose preferences are read later for the Weibo token.
		Context login = BrandTest.newUser("13911220004");
		BrandActivity a = brandPage("4001");
		waitText(a, R.id.shop_title, "Starbucks星巴克");
		// tab2 shows the brand's comment list, whose header row holds the write icon.
		a.findViewById(R.id.tab2).performClick();
		writeFromHeader(a, R.id.shop_detail_shopcomment_listview, R.id.tv_brand_commentarywant);
		assertTrue(top(a) instanceof BrandCommentFragment);
		((EditText) a.findViewById(R.id.et_commentaryinfos)).setText("拿铁不错");
		a.findViewById(R.id.btn_commentcommit).performClick();
		waitFor(toast("评论成功"));
		// Brand comments are stored with a Target of "brand:" plus the brand id.
		assertEquals(userId(login), latest("comments", "Target", "brand:4001").get("UserID"));

		BrandActivity b = brandPage("4001");
		waitText(b, R.id.shop_title, "Starbucks星巴克");
		b.findViewById(R.id.tab2).performClick();
		ListView list = (ListView) b.findViewById(R.id.shop_detail_shopcomment_listview);
		waitFor(shows(b, R.id.shop_detail_shopcomment_listview, "拿铁不错"));
		// The last row of the short list opens BrandMoreCommentFragment.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(top(b) instanceof BrandMoreCommentFragment);
		waitFor(shows(b, R.id.strollshopcommentary_list, "拿铁不错"));

		// writing again: the Weibo icon binds the signed-in Weibo account to the user
		b.findViewById(R.id.btn_commentadd).performClick();
		waitFor(isTop(b, BrandCommentFragment.class));
		// Sets the Weibo account (uid, token, expiry) that the Weibo icon binds. noPush clears it
		// after the test.
		Weibo.setTestAccount("1900000002", "wb_token_1", "86400");
		b.findViewById(R.id.iv_sinacommentaryinfos).performClick();
		waitFor(toast("新浪微博绑定成功"));
		// The bind stores the Weibo uid and a nickname on the server's user, and the Weibo token
		// in the app's SP_USER preferences.
		assertEquals("1900000002", AppTestRunner.SERVER.state().userById(userId(login)).sinaUid);
		assertEquals("爱逛街的小李", AppTestRunner.SERVER.state().userById(userId(login)).sinaNick);
		assertEquals("wb_token_1", new SharePrefenceUtil(login, IConstants.SP_USER).getSinaWeiboToken());
	}

	@Test
	public void cardOffersFilterByBankAndOpenTheOfferWithOtherBranches() throws Exception {
		CardActivity a = Robolectric.buildActivity(CardActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_card);
		// All five card offers load first. Choosing a bank later narrows them to three.
		waitFor(count(list, 5));
		String all = rows(a, R.id.lv_card);
		assertTrue(all, all.contains("海底捞火锅(万象城店)") && all.contains("优衣库(海岸城店)"));
		a.findViewById(R.id.tv1).performClick();
		// The bank chooser is a PopupWindow. Position 1 in its list is the bank whose name must
		// then label tv1.
		PopupWindow banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click((AdapterView<?>) banks.getContentView(), 1);
		assertEquals("招商银行", text(a, R.id.tv1));
		waitFor(count(list, 3));
		String cmb = rows(a, R.id.lv_card);
		// The filtered rows must drop the 海底捞 offer and show the 8.5 discount.
		assertTrue(cmb, !cmb.contains("海底捞") && cmb.contains("8.5折"));
		click(list, 1);
		assertTrue(top(a) instanceof CardDetailFragment);
		waitText(a, R.id.card_detail, "招行信用卡单笔满200元享8.5折。");
		// The detail also lists the other branches with the same offer, one here.
		assertEquals(1, ((ListView) a.findViewById(R.id.card_detail_ls)).getAdapter().getCount());
	}

	@Test
	public void weiboTimelineOfTheCityMallsLoadsMoreAndShowsALargePicture() throws Exception {
		// key_class tells GeneralShopActivity which fragment to host. The same intent is reused
		// for the second activity.
		Intent in = new Intent().putExtra("key_class", BlogHomeFragment.class.getName());
		GeneralShopActivity a = Robolectric.buildActivity(GeneralShopActivity.class, in).setup().get();
		final SharePrefenceUtil weibo = new SharePrefenceUtil(a, IConstants.SP_WEIBO);
		// Opening the timeline stores the Weibo city id and the mall's Weibo id in SP_WEIBO. The
		// wait ends once the city id is stored.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "D0101".equals(weibo.getWeiboCityID());
			}
		});
		assertEquals("3537610947578966", weibo.getShopWeiBoId());
		// Changes the stored city, then builds a new activity, which must refresh the saved Weibo
		// city to the new id.
		new SharePrefenceUtil(a, IConstants.SP_CITY).setCityID("D0104");
		GeneralShopActivity b = Robolectric.buildActivity(GeneralShopActivity.class, in).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "D0104".equals(weibo.getWeiboCityID());
			}
		});
		b.findViewById(R.id.weibo_shop).performClick();
		assertTrue(top(b) instanceof BlogFragment);
		XListView list = (XListView) b.findViewById(R.id.listView);
		// Three statuses are expected, in the order that the indexOf check below requires.
		waitFor(rowCount(list, 3));
		String statuses = rows(b, R.id.listView);
		assertTrue(statuses, statuses.indexOf("五一购物节开始啦") < statuses.indexOf("周末亲子活动报名中。"));
		loadMore(list);
		// A load-more past the three statuses gives the no-data toast.
		waitFor(toast("没有数据"));
		// The picture in row 1 starts ShowLargeMap. Building that activity from the started intent
		// must end with a visible image that has a drawable.
		View picture = list.getAdapter().getView(1, null, list).findViewById(R.id.item_image);
		picture.performClick();
		Intent large = shadowOf(b).getNextStartedActivity();
		assertEquals(ShowLargeMap.class.getName(), large.getComponent().getClassName());
		ShowLargeMap map = Robolectric.buildActivity(ShowLargeMap.class, large).setup().get();
		final ImageView shown = (ImageView) map.findViewById(R.id.largeMiddleImage);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getDrawable() != null && shown.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void webPagesOpenInTheAppAndZoomDrawsAPicture() throws Exception {
		ShopInfoActivity a = mallPage("104");
		waitText(a, R.id.shop_title, "海岸城购物中心");
		// Opens the details tab. Its website icon opens WebFragment on the mall's site, and
		// web_back returns to ShopInfoFragment.
		a.findViewById(R.id.title_shopdetail).performClick();
		a.findViewById(R.id.shop_info_detail_net_icon).performClick();
		assertTrue(top(a) instanceof WebFragment);
		assertEquals("http://www.coastalcity.example", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		a.findViewById(R.id.web_back).performClick();
		waitFor(isTop(a, com.garvario.guangguang.fragment.shopinfo.ShopInfoFragment.class));

		// WebViewShowActivity loads whatever address is passed under its URL extra.
		String page = AppTestRunner.SERVER.getUrl() + "/img/carousel1_page.png";
		WebViewShowActivity web = Robolectric.buildActivity(WebViewShowActivity.class,
				new Intent().putExtra(WebViewShowActivity.URL, page)).setup().get();
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Draws Zoom onto a 64×64 ARGB bitmap. The test only needs draw to finish without
		// throwing.
		Zoom zoom = new Zoom(web, AppTestRunner.SERVER.getUrl() + "/img/photo701.png");
		zoom.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
	}

	// ---- helpers ----

	/** Taps the "write" icon in the header row of a comment list. */
	static void writeFromHeader(FragmentActivity a, int list, int icon) {
		// The header is adapter position 0. The icon is found in a freshly built header view
		// rather than the one on screen, and its click listener is what opens the write fragment.
		top(a);
		ListView l = (ListView) a.findViewById(list);
		l.getAdapter().getView(0, null, l).findViewById(icon).performClick();
		top(a);
	}

	/** The position of the "more comments" row of ShopCommentAdapter. */
	static int footer(ListView comments) {
		// Builds the view of each position in turn and returns the first whose text starts with
		// the more-comments label. It returns -1 when none does, so callers wait for that label
		// before calling.
		for (int i = 0; i < comments.getAdapter().getCount(); i++) {
			if (BrandTest.screen(comments.getAdapter().getView(i, null, comments)).startsWith("查看更多")) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Condition for waitFor that is false while no adapter is set. After that it is true only when
	 * the count is exactly n, not at least n.
	 */
	static Callable<Boolean> count(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}
}
