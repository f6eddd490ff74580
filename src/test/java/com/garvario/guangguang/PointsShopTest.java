/*
 * Robolectric tests for the points balance, the points shop, the list of exchanged goods, the
 * jewels game and the BHG promotion. Most tests open UserActivity, tap through its fragments and
 * check both screen text and the test server's state in AppTestRunner.SERVER. signedIn creates a
 * server user with a given score and history, then logs in through the app. Most waits go through
 * until, because top here does not flush pending transactions and data loads asynchronously.
 * playOneMove reads the game board's cell grid by reflection, finds a swap that lines up three
 * jewels with swapMakesLine, and taps both cells.
 */
package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.guangguang.bhg.BhgActivity;
import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeListFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopFragment;
import com.garvario.guangguang.fragment.my.setup.MoreExchangeFragment;
import com.garvario.guangguang.fragment.my.setup.MyIntegralexChangeFrament;
import com.garvario.guangguang.fragment.my.setup.PointFragment;
import com.garvario.guangguang.fragment.web.WebFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.garvario.guangguang.zxing.ORFragment;

import dalnorio.android.jewels.Jewels;
import dalnorio.android.jewels.JewelsHome;
import standin.AppTestRunner;
import standin.State;

/** Points, the points shop, my exchanged goods, the game and the BHG promotion. */
@RunWith(AppTestRunner.class)
public class PointsShopTest {
	/**
	 * A counter shared by the tests in this class, used only to vary the generated login.
	 */
	private static int users;

	/** A new server user with these points and history lines, signed in through the app's login screen. */
	static State.User signedIn(int points, String... memos) throws Exception {
		// The login is "139", the last digit of the incremented counter, then nanoTime modulo 10^7
		// padded to seven digits. For example, users becoming 3 with a remainder of 45678 gives
		// "13930045678", eleven digits.
		State.User u = AppTestRunner.SERVER.state().addUser(String.format("139%d%07d", ++users % 10, System.nanoTime() % 10000000), "pw123456");
		u.score = points;
		// Each memo adds a history line worth 10 points. signedIn(300, two memos) therefore shows
		// 320, as pointsShowBalanceAndHistory asserts.
		for (String memo : memos) {
			AppTestRunner.SERVER.state().addScore(u, 10, memo);
		}
		SignIn.as(u.login, u.password);
		return u;
	}

	static boolean until(Callable<Boolean> c) throws Exception {
		return Wait.until(c);
	}

	/**
	 * Unlike MessageCentreTest's top, no pending transactions are executed, so callers poll
	 * through until after a click.
	 */
	static Fragment top(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The user centre (UserActivity's home) after a tap on one of its entries, once that screen opened. */
	static UserActivity userCentre(int entry, final Class<?> opens) throws Exception {
		final UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
		a.findViewById(entry).performClick();
		// Waits until the expected fragment is on top and its view exists, since a fragment
		// without a view would break the text lookups that follow.
		assertTrue(until(() -> opens.isInstance(top(a)) && top(a).getView() != null));
		return a;
	}

	static void clickDialog(int which) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		Wait.until(() -> true);
	}

	static String dialogMessage() {
		// Reads the message of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void shopShowsFourCategoriesAndOneCategoryOpensItsProducts() throws Exception {
		final UserActivity a = userCentre(R.id.user_exchange, ExchangeShopFragment.class);
		// The shop category count reads "2" only once the shop's data has loaded, so it also
		// serves as the wait.
		assertTrue(until(() -> text(top(a).getView(), R.id.brand_shopclass_number).equals("2")));
		View v = top(a).getView();
		assertEquals("1", text(v, R.id.brand_entertainmentclass_number));
		assertEquals("1", text(v, R.id.brand_lifeclass_number));
		assertEquals("1", text(v, R.id.brand_foodclass_number));
		assertEquals("万象城停车2小时", text(v.findViewById(R.id.classification_2), R.id.brand_item_name));

		v.findViewById(R.id.brand_classification_shop_ll).performClick();
		assertTrue(until(() -> top(a) instanceof MoreExchangeFragment && top(a).getView() != null));
		AbsListView grid = (AbsListView) top(a).getView().findViewById(R.id.more_brand_gv);
		assertEquals("购物类商品", text(top(a).getView(), R.id.more_brand_title));
		// The grid holds two products, matching the shop category count read on the previous
		// screen.
		assertEquals(2, grid.getAdapter().getCount());
		// No view is passed; position and id 1 select the second product.
		grid.performItemClick(null, 1, 1);
		assertTrue(until(() -> top(a) instanceof MyIntegralexChangeFrament && top(a).getView() != null
				&& text(top(a).getView(), R.id.my_integralexchange_jifen).equals("所需积分: 300")));
		assertEquals("商品: 万象城停车2小时", text(top(a).getView(), R.id.my_integralexchange_brandname));
	}

	/** Opens the shop, then the product in this tile (e.g. R.id.classification_1). */
	static UserActivity product(int tile) throws Exception {
		final UserActivity a = userCentre(R.id.user_exchange, ExchangeShopFragment.class);
		// Waits for the counts to load and for the chosen tile to be visible before it is tapped.
		assertTrue(until(() -> !text(top(a).getView(), R.id.brand_shopclass_number).equals("")
				&& top(a).getView().findViewById(tile).getVisibility() == View.VISIBLE));
		top(a).getView().findViewById(tile).findViewById(R.id.brand_image).performClick();
		assertTrue(until(() -> top(a) instanceof MyIntegralexChangeFrament && top(a).getView() != null
				&& text(top(a).getView(), R.id.my_integralexchange_brandname).length() > 4));
		return a;
	}

	@Test
	public void redeemTakesPointsAndTheCodeShowsAsQr() throws Exception {
		State.User u = signedIn(1000);
		final UserActivity a = product(R.id.classification_1);
		// The balance goes from 1000 to 500 after the redeem, so this product costs 500 points.
		assertEquals("您当前的积分: 1000", text(top(a).getView(), R.id.my_integralexchange_mypoint));
		top(a).getView().findViewById(R.id.my_integralexchange_btnduihuan).performClick();
		assertTrue(until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(500, u.score);
		assertEquals("您当前的积分: 500", text(top(a).getView(), R.id.my_integralexchange_mypoint));
		String code = null;
		// If the user has several exchanges, the last one in the server's list wins.
		for (State.Exchange x : AppTestRunner.SERVER.state().exchanges) {
			if (x.userId.equals(u.id)) {
				code = x.code;
			}
		}

		clickDialog(DialogInterface.BUTTON_POSITIVE); // 去领取
		// One unclaimed exchange shows once the list has loaded.
		assertTrue(until(() -> top(a) instanceof ExchangeListFragment
				&& text(top(a).getView(), R.id.exchange_unrecevied_num).equals("1")));
		ListView list = (ListView) top(a).getView().findViewById(R.id.exchange_unrecevide_list);
		// Tapping the first unclaimed item opens the QR screen, which shows the same code the
		// server stored.
		list.performItemClick(null, 0, 0);
		assertTrue(until(() -> top(a) instanceof ORFragment && top(a).getView() != null));
		assertEquals("兑换码：" + code, text(top(a).getView(), R.id.or_code));
	}

	@Test
	public void redeemNeedsASignedInUserWithEnoughPoints() throws Exception {
		// No one is signed in yet, so redeeming asks for a login instead.
		UserActivity a = product(R.id.classification_1);
		top(a).getView().findViewById(R.id.my_integralexchange_btnduihuan).performClick();
		assertEquals("请先登录", dialogMessage());

		// 100 points is below the 500 this product costs, so the server refuses and the score
		// stays at 100.
		State.User u = signedIn(100);
		a = product(R.id.classification_1);
		top(a).getView().findViewById(R.id.my_integralexchange_btnduihuan).performClick();
		assertTrue(until(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(100, u.score);
	}

	@Test
	public void boughtProductIsUnpaidUntilPaidThenClaimable() throws Exception {
		signedIn(0);
		// This product is priced in money and not points, so the button leads to the payment
		// screen.
		final UserActivity a = product(R.id.life_1);
		assertEquals("商品价格：19.90元", text(top(a).getView(), R.id.my_integralexchange_jifen));
		top(a).getView().findViewById(R.id.my_integralexchange_btnduihuan).performClick();
		assertTrue(until(() -> top(a) instanceof PayFragment && top(a).getView() != null));
		// A payment option is chosen before pay is pressed.
		top(a).getView().findViewById(R.id.rl_ccb).performClick();
		top(a).getView().findViewById(R.id.pay).performClick();
		assertTrue(until(() -> top(a) instanceof WebFragment));
		String url = top(a).getArguments().getString("url");
		// The web page's URL is the server's payment path with the order number after "order=".
		assertTrue(url, url.startsWith(IConstants.SERVER + "/pay/ccb?order="));

		// The BHG promotion's "get" opens my exchanged goods: the purchase waits for payment.
		BhgActivity bhg = Robolectric.buildActivity(BhgActivity.class).setup().get();
		bhg.findViewById(R.id.btn_get).performClick();
		Intent next = shadowOf(bhg).getNextStartedActivity();
		assertEquals("ExchangeListFragment", next.getStringExtra("fragment"));
		final UserActivity list = Robolectric.buildActivity(UserActivity.class, next).setup().get();
		assertTrue(until(() -> top(list) instanceof ExchangeListFragment
				&& text(top(list).getView(), R.id.not_pay_num).equals("1")));
		assertEquals("0", text(top(list).getView(), R.id.exchange_unrecevied_num));
		((ListView) top(list).getView().findViewById(R.id.not_pay_list)).performItemClick(null, 0, 0);
		clickDialog(DialogInterface.BUTTON_NEGATIVE); // 确定: pay again
		// Paying again starts an activity on the same payment URL.
		assertEquals(url, shadowOf(list).getNextStartedActivity().getDataString());

		// The order number is everything after the first '=': for ".../pay/ccb?order=X" it is "X".
		AppTestRunner.SERVER.markPaid(url.substring(url.indexOf('=') + 1));
		// A fresh activity reloads the list, which now shows the paid order as unclaimed and none
		// unpaid.
		final UserActivity again = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("fragment", "ExchangeListFragment")).setup().get();
		assertTrue(until(() -> top(again) instanceof ExchangeListFragment
				&& text(top(again).getView(), R.id.exchange_unrecevied_num).equals("1")));
		assertEquals("0", text(top(again).getView(), R.id.not_pay_num));
	}

	@Test
	public void pointsShowBalanceAndHistory() throws Exception {
		signedIn(300, "注册赠送", "游戏积分");
		final UserActivity a = userCentre(R.id.user_point, PointFragment.class);
		final ListView list = (ListView) top(a).getView().findViewById(R.id.point_list);
		assertTrue(until(() -> list.getAdapter() != null));
		// 300 starting points plus two 10-point history lines gives 320.
		assertEquals("320积分", text(top(a).getView(), R.id.point_tv));
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 holds the newest line, the last memo added.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("游戏积分", text(newest, R.id.point_introduce1));
		assertEquals("+10", text(newest, R.id.point_introduce2));

		// MyScoreActivity shows the same screen.
		final MyScoreActivity score = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		assertTrue(until(() -> top(score).getView() != null && text(top(score).getView(), R.id.point_tv).equals("320积分")));
	}

	/** Makes one swap on the game board that lines up three jewels. */
	static void playOneMove(Jewels game) throws Exception {
		View board = ((ViewGroup) game.findViewById(R.id.jewels_board)).getChildAt(0);
		// The board view's grid is read by reflection and treated as 8 by 8.
		Field f = board.getClass().getDeclaredField("cells");
		f.setAccessible(true);
		int[][] c = (int[][]) f.get(board);
		// Each cell is tried with its right and its lower neighbour; the first swap that makes a
		// line is played as two taps.
		for (int r = 0; r < 8; r++) {
			for (int k = 0; k < 8; k++) {
				for (int[] d : new int[][] { { 0, 1 }, { 1, 0 } }) {
					int r2 = r + d[0], k2 = k + d[1];
					if (r2 < 8 && k2 < 8 && swapMakesLine(c, r, k, r2, k2)) {
						tap(board, r, k);
						tap(board, r2, k2);
						return;
					}
				}
			}
		}
		// Reached only if none of the swaps tried makes a line.
		throw new AssertionError("no move on the board");
	}

	static boolean swapMakesLine(int[][] c, int r1, int c1, int r2, int c2) {
		// Rows are cloned so the trial swap never changes the board's own array.
		int[][] b = new int[8][];
		for (int i = 0; i < 8; i++) {
			b[i] = c[i].clone();
		}
		int t = b[r1][c1];
		b[r1][c1] = b[r2][c2];
		b[r2][c2] = t;
		for (int r = 0; r < 8; r++) {
			for (int k = 0; k < 8; k++) {
				// True if, after the swap, any cell ends a horizontal or vertical run of three
				// equal values.
				if ((k >= 2 && b[r][k] == b[r][k - 1] && b[r][k] == b[r][k - 2])
						|| (r >= 2 && b[r][k] == b[r - 1][k] && b[r][k] == b[r - 2][k])) {
					return true;
				}
			}
		}
		return false;
	}

	static void tap(View board, int row, int col) {
		// Taps a cell's centre: a board 800 wide has cells of 100, so row 2, column 3 lands at
		// (350, 250). Only ACTION_DOWN is sent.
		float cell = board.getWidth() / 8f;
		long now = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (col + 0.5f) * cell, (row + 0.5f) * cell, 0));
	}

	@Test
	public void gameScoreIsUploadedAndAddedToThePoints() throws Exception {
		State.User u = signedIn(20);
		ActivityController<JewelsHome> home = Robolectric.buildActivity(JewelsHome.class).setup();
		final Fragment game = top(home.get());
		// Waits for the loading dialog to close before the start button is pressed.
		assertTrue(until(() -> !((BaseFragment) game).dataLoadDialog.isShowing()));
		game.getView().findViewById(R.id.game_start).performClick();
		Intent start = shadowOf(home.get()).getNextStartedActivity();
		// The start intent carries the user's current points, 20.
		assertEquals(20, start.getIntExtra("totalscore", -1));
		// visible() gives the board a real width, which tap needs to place its touches.
		Jewels jewels = Robolectric.buildActivity(Jewels.class, start).setup().visible().get();
		playOneMove(jewels);
		String shown = text(jewels.getWindow().getDecorView(), R.id.jewels_score);
		// The score is the number after the full-width colon '：' in the score text.
		int score = Integer.parseInt(shown.substring(shown.indexOf('：') + 1));
		// A line of three jewels scores at least 3.
		assertTrue(shown, score >= 3);
		jewels.findViewById(R.id.jewels_end).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE); // 提交积分
		assertTrue(jewels.isFinishing());

		// Pausing and resuming the home screen comes before the upload result is checked.
		home.pause().resume();
		assertTrue(until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		// The uploaded score is added both on the server and in the stored user points.
		assertEquals(20 + score, u.score);
		assertEquals(String.valueOf(20 + score), new SharePrefenceUtil(home.get(), IConstants.SP_USER).getUserPoint());
	}

	@Test
	public void gameWithoutSignInOffersLoginAndItsButtonsWork() throws Exception {
		JewelsHome home = Robolectric.buildActivity(JewelsHome.class).setup().get();
		View v = top(home).getView();
		v.findViewById(R.id.game_ranking).performClick();
		// The ranking button shows the login prompt panel, and the cancel button hides it again.
		assertEquals(View.VISIBLE, v.findViewById(R.id.game_dialog).getVisibility());
		v.findViewById(R.id.game_frmcancle).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.game_dialog).getVisibility());
		v.findViewById(R.id.game_exchange).performClick();
		// The exchange button asks for the shop fragment by name.
		assertEquals("ExchangeShopFragment", shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));

		v.findViewById(R.id.game_start).performClick();
		assertEquals("您未登陆，游戏后不能提交积分", dialogMessage());
		clickDialog(DialogInterface.BUTTON_NEUTRAL); // 用户登录
		assertEquals("UserLoginFragment", shadowOf(home).getNextStartedActivity().getStringExtra("fragment"));
	}

	@Test
	public void gameWithAnExpiredLoginSaysSo() throws Exception {
		State.User u = signedIn(0);
		// All of this user's logins are ended on the server, so the token the app saved is no
		// longer valid.
		AppTestRunner.SERVER.state().logoutAll(u);
		Robolectric.buildActivity(JewelsHome.class).setup();
		assertTrue(until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bhgShowsItsIntroAndAsksToSignIn() throws Exception {
		BhgActivity bhg = Robolectric.buildActivity(BhgActivity.class).setup().get();
		bhg.findViewById(R.id.btn_exchange).performClick();
		// The exchange button shows the intro, and tapping the intro hides it.
		assertEquals(View.VISIBLE, bhg.findViewById(R.id.bhg_intro).getVisibility());
		bhg.findViewById(R.id.bhg_intro).performClick();
		assertEquals(View.GONE, bhg.findViewById(R.id.bhg_intro).getVisibility());
		bhg.findViewById(R.id.btn_get).performClick();
		assertEquals("请先登录", dialogMessage());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// Without a login, the dialog's positive button asks for the login fragment.
		assertEquals("UserLoginFragment", shadowOf(bhg).getNextStartedActivity().getStringExtra("fragment"));
	}
}
