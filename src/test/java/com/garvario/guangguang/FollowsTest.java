/*
 * Drives the follows screens end to end against the test server: signIn creates an account and
 * waits until the app has stored its user ID, and followOnPages follows a mall and a brand by
 * tapping the buttons on their own pages. Each test then opens the follows list, either as a tab
 * of MainActivity or as MyAttentionActivity. The assertions check what the lists show and also the
 * server's follow set, whose entries are "gg:" plus a mall id and "brand:" plus a brand id.
 * Unfollowing is a long press followed by the positive button of the confirm dialog.
 */
package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.click;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.gg;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.longClick;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.newUser;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.screen;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.toast;
import static xyz.belnenix.cloudpos.p.activitys.MessagesTest.waitFor;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.guangguang.fragment.brand.BrandInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import standin.AppTestRunner;
import standin.State;
import xyz.belnenix.cloudpos.p.activitys.GeneralShopActivity;
import xyz.belnenix.cloudpos.p.activitys.ShopInfoActivity;

/**
 * The follows tab (fragment.my.setup.AttentionFragment, also in MyAttentionActivity)
 * with the shops and brands the user followed.
 */
@RunWith(AppTestRunner.class)
public class FollowsTest {

	/** A new account signed in through the app's login; its UserID is the one the app keeps. */
	static State.User signIn(String phone) throws Exception {
		// newUser creates the account, and the wait below ties it to the app: the method returns
		// only once the user ID saved under SP_USER equals this account's id.
		final State.User u = newUser(phone);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return u.id.equals(new SharePrefenceUtil(RuntimeEnvironment.getApplication(), IConstants.SP_USER).getUserID());
			}
		});
		return u;
	}

	/** Follows from the mall page and the brand page as the user does it there. */
	static void followOnPages(State.User u, String mallId, String brandId) throws Exception {
		// Clears the recorded toasts so that the success toast awaited below can only come from
		// this tap and not from an earlier step or test. The reset before the brand page does the
		// same.
		ShadowToast.reset();
		Intent mall = new Intent().putExtra("id", mallId);
		FragmentActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, mall).setup().get();
		// The follow button is tapped only after the title has text, that is, after the page data
		// has arrived.
		waitFor(shows(shop, R.id.shop_title));
		shop.findViewById(R.id.attention).performClick();
		waitFor(toast("关注成功"));
		ShadowToast.reset();
		Intent page = new Intent().putExtra(GeneralShopActivity.KEY_CLASS_NAME, BrandInfoFragment.class.getName())
				.putExtra("brandID", brandId);
		FragmentActivity brand = Robolectric.buildActivity(GeneralShopActivity.class, page).setup().get();
		waitFor(shows(brand, R.id.shop_title));
		brand.findViewById(R.id.attention).performClick();
		waitFor(toast("关注成功"));
		// The server stores follows as strings, so following mall 101 shows up as "gg:101" and
		// following brand 1001 as "brand:1001".
		assertTrue(AppTestRunner.SERVER.follows(u.id).contains("gg:" + mallId));
		assertTrue(AppTestRunner.SERVER.follows(u.id).contains("brand:" + brandId));
	}

	/**
	 * Condition for waitFor that is true once the view exists in a's hierarchy and its shown text
	 * is non-empty. Pending fragment transactions run first so that a view from a fragment
	 * committed just before can be found.
	 */
	static Callable<Boolean> shows(final FragmentActivity a, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				a.getSupportFragmentManager().executePendingTransactions();
				return a.findViewById(id) != null && screen(a.findViewById(id)).length() > 0;
			}
		};
	}

	@Test
	public void tabListsFollowedShopsAndBrandsAndUnfollowsAShop() throws Exception {
		State.User u = signIn("13700170001");
		followOnPages(u, "101", "1001");
		// Follows mall 104 through the API instead of the UI. The tab must therefore list a follow
		// it never saw being made, and with 101 it shows two mall rows.
		gg("/api", "attentInterface", "attentShop", "LoginToken", u.token, "UserID", u.id, "ShopID", "104");

		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_attention).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String s = screen(main.findViewById(R.id.attention_list));
				return s.contains("万象城购物中心") && s.contains("海岸城购物中心");
			}
		});
		assertTrue(screen(main.findViewById(R.id.attention_brand_grid)).contains("UNIQLO"));

		final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.attention_list);
		// Row 0 is the first mall, and its name must appear in the confirm dialog's message. The
		// positive button sends the unfollow.
		longClick(list, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("万象城购物中心"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(toast("取消关注成功"));
		assertFalse(AppTestRunner.SERVER.follows(u.id).contains("gg:101"));
		// The list drops from two rows to one without reopening the screen, which leaves only mall
		// 104.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(screen(list).contains("海岸城购物中心"));
	}

	@Test
	public void followsScreenOpensAndUnfollowsABrand() throws Exception {
		State.User u = signIn("13700170002");
		followOnPages(u, "104", "4006");
		// Only mall 104 and brand 4006 are followed, so the wait is for exactly one mall row.
		FragmentActivity a = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		final AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.attention_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		click(list, 0);
		// Tapping a mall row starts ShopInfoActivity with the mall id under "id", the same extra
		// that followOnPages uses to open a mall page.
		Intent shop = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("104", shop.getStringExtra("id"));

		AdapterView<?> brands = (AdapterView<?>) a.findViewById(R.id.attention_brand_grid);
		click(brands, 0);
		Intent brand = shadowOf(a).getNextStartedActivity();
		// A brand opens GeneralShopActivity hosting BrandInfoFragment, with the brand id under
		// "brandID".
		assertEquals(BrandInfoFragment.class.getName(), brand.getStringExtra(GeneralShopActivity.KEY_CLASS_NAME));
		assertEquals("4006", brand.getStringExtra("brandID"));

		longClick(brands, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(toast("取消关注成功"));
		assertFalse(AppTestRunner.SERVER.follows(u.id).contains("brand:4006"));
		// After its only brand is unfollowed, the grid is empty.
		assertEquals(0, brands.getAdapter().getCount());
	}

	@Test
	public void unfollowingWhatTheServerNoLongerHoldsFails() throws Exception {
		State.User u = signIn("13700170003");
		followOnPages(u, "101", "1006");
		// the same account unfollowed the brand elsewhere
		gg("/api", "attentInterface", "delAttentBrand", "UserID", u.id, "BrandID", "1006");
		FragmentActivity a = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
		AdapterView<?> brands = (AdapterView<?>) a.findViewById(R.id.attention_brand_grid);
		longClick(brands, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The failure toast is expected, and the brand stays as the grid's single item.
		waitFor(toast("取消关注失败"));
		assertEquals(1, brands.getAdapter().getCount());
	}
}
