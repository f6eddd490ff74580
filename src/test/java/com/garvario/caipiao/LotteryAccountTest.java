/*
 * Drives the lottery member centre through its screens against the test server's shared state, one
 * JUnit test per journey: the account and its orders, the account book and points log, bank cards
 * and withdrawal, identity, password, and the settings pages. Each test seeds a user and lottery
 * records on AppTestRunner.SERVER, signs in, and builds MainTabActivity to reach a tab's activity.
 * From there it follows each started intent into a freshly built activity with next or waitNext.
 * Server calls finish asynchronously, so checks poll through Wait.until, via waitFor and its
 * helpers, rather than asserting at once. Assertions then read both the widgets and the server
 * records, such as cards, book entries and the user's money, password and token.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvario.caipiao.fragment.MyLotterFragment;
import com.garvario.caipiao.fragment.UserInfoFragment;
import com.garvario.caipiao.my.AddBankActivity;
import com.garvario.caipiao.my.MyAccountActivity;
import com.garvario.caipiao.my.MyJifenActivity;
import com.garvario.caipiao.my.OrderDetailsActivity;
import com.garvario.caipiao.my.UpdateBankActivity;
import com.garvario.caipiao.my.WithdrawDepositActivity;
import com.garvario.caipiao.pay.BundleBankActivity;
import com.garvario.caipiao.redpacke.BuyRedpacketList;
import com.garvario.caipiao.redpacke.RedPackeDetail;
import com.garvario.caipiao.setup.AboutActivtiy;
import com.garvario.caipiao.setup.AlterPasswordActivity;
import com.garvario.caipiao.setup.HelpActivtiy;
import com.garvario.caipiao.setup.NotificationActivtiy;
import com.garvario.caipiao.setup.PushActivtiy;
import com.garvario.caipiao.setup.ShowIdentityInfo;
import com.garvario.caipiao.statics.IConstants;
import com.garvario.caipiao.toggle.SettingUtils;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.application.MyApplication;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;

import standin.AppTestRunner;
import standin.LotteryAccountApi;
import standin.LotteryState;
import standin.State;

/** The lottery member centre: account book, points, bank cards and withdrawal, identity, password, settings. */
@RunWith(AppTestRunner.class)
public class LotteryAccountTest {
	/**
	 * Counter shared by every newUser call in the run, so each generated phone number gets a
	 * distinct trailing four digits.
	 */
	private static int serial;

	static LotteryState lottery() {
		return AppTestRunner.SERVER.state().lottery;
	}

	/** A new account with this balance (cents), verified (holder's identity given) or not, not signed in yet. */
	static State.User newUser(int money, boolean verified) {
		// Built as 1377, then three digits from the nanosecond clock, then the zero-padded serial;
		// serial 5 gives a number ending 0005.
		String phone = String.format("1377%03d%04d", (int) (System.nanoTime() % 1000), serial++);
		State.User u = AppTestRunner.SERVER.state().addUser(phone, "pass1234");
		u.money = money;
		// The profile keys written here are the ones the withdrawal screen needs before it will
		// open, as memberCentreShowsTheAccountAndOpensItsScreens shows.
		if (verified) {
			u.profile.put("realname", "李四");
			u.profile.put("phone", phone);
			u.profile.put("idcard", "110101198001010011");
			u.profile.put("cardtype", "1");
		}
		return u;
	}

	static State.User signedIn(State.User u) throws Exception {
		SignIn.as(u.login, u.password);
		return u;
	}

	/** The activity of MainTabActivity's tab behind this radio button, as the tab host starts it. */
	static <T extends Activity> T tab(int radio, Class<T> type) {
		// Checking the radio button switches the tab host's current spec; its content intent is
		// then read through the Robolectric shadow and built into a fresh activity, so each call
		// returns a new instance.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(radio)).setChecked(true);
		ShadowTabHost host = Shadow.extract(main.getTabHost());
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The assertion just above fails the test if the radio button leads to a different
		// activity than the caller expected.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent started(Activity a, Class<?> type) {
		// getNextStartedActivity removes the intent from the queue, so repeated calls check
		// successive launches in order.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("started from " + a.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T next(Activity a, Class<T> type) {
		return Robolectric.buildActivity(type, started(a, type)).setup().get();
	}

	static <T extends Activity> T waitNext(final Activity a, Class<T> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the next call below can still consume and
				// check it.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return next(a, type);
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		// Fails the test if the condition never becomes true within Wait.until's limit.
		assertTrue(Wait.until(c));
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitText(final View root, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(root, id));
			}
		});
	}

	static ListView waitRows(final View root, final int id, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView lv = (ListView) root.findViewById(id);
				// A null adapter means the screen's data has not arrived yet, so it counts as not
				// ready.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		});
		return (ListView) root.findViewById(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the view under root showing this text (the layouts' buttons without an id). */
	static boolean click(View v, String text) {
		// Depth-first search. A matching TextView whose performClick returns false does not stop
		// it, so the search goes on to later views with the same text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.performClick();
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (click(((android.view.ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitFinishing(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** The member centre (MainTabActivity's third tab) once the account's orders have loaded. */
	static MyLotterActivity memberCentre() throws Exception {
		final MyLotterActivity centre = tab(R.id.radio_button2, MyLotterActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The signed-in centre hosts a UserInfoFragment whose load dialog closes once the
				// request has answered; waiting for that keeps later reads of balance and orders
				// from racing the response.
				UserInfoFragment f = (UserInfoFragment) centre.getSupportFragmentManager().findFragmentById(R.id.user_fragment);
				return f != null && !f.dataLoadDialog.isShowing();
			}
		});
		return centre;
	}

	/** Picks the bank of this name in the bank screen's spinner once the banks have loaded. */
	static void pickBank(Activity a, final String name) throws Exception {
		final Spinner spinner = (Spinner) a.findViewById(R.id.spinner_bank);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0;
			}
		});
		// There is no break, so if several items match, the last one ends up selected; if none
		// match, the selection is left as it was and nothing fails.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (name.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
			}
		}
		// Runs the posted selection callback so the screen records the chosen bank before the
		// commit button is pressed.
		ShadowLooper.idleMainLooper();
	}

	static List<LotteryAccountApi.Card> cards() {
		return lottery().accounts.cards;
	}

	static LotteryAccountApi.Card card(State.User u, String cardid) {
		for (LotteryAccountApi.Card k : cards()) {
			if (k.userId.equals(u.id) && k.cardid.equals(cardid)) {
				return k;
			}
		}
		// Null means the server holds no such card for this user, which the deletion check relies
		// on.
		return null;
	}

	// ---- member centre ----

	@Test
	public void memberCentreShowsTheAccountAndOpensItsScreens() throws Exception {
		MyLotterActivity out = tab(R.id.radio_button2, MyLotterActivity.class);
		// Signed out, the centre shows MyLotterFragment, whose sign-in button opens LoginActivity.
		assertTrue(out.getSupportFragmentManager().findFragmentById(R.id.user_fragment) instanceof MyLotterFragment);
		out.findViewById(R.id.my_lotter_login).performClick();
		started(out, LoginActivity.class);

		State.User u = newUser(1234, false);
		// with no orders yet, the centre offers to buy one
		signedIn(u);
		final MyLotterActivity empty = memberCentre();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.buy_lottery_tip).getVisibility() == View.VISIBLE;
			}
		});
		// A one-note 排列三 bet paid from the balance, plus one red packet, gives the centre an order
		// and a packet count to show.
		LotteryState.Bet bet = lottery().newBet(u, lottery().games.get("pls"), 1, "1,2,3");
		lottery().pay(bet, u, null);
		lottery().givePacket(u, "1", new Date(), "1");
		signedIn(u);
		MyLotterActivity centre = memberCentre();
		View page = centre.findViewById(R.id.vPager);
		ListView orders = waitRows(page, R.id.all_order_ls, 1);
		// 1234 cents less the 200 paid for the one-note bet leaves 1034, shown in yuan as 10.34.
		assertEquals("10.34", text(root(centre), R.id.balance));
		assertEquals(u.nickname, text(root(centre), R.id.login_success_name));
		assertEquals("1", text(root(centre), R.id.red_packet));
		assertEquals("待开奖", text(orders.getAdapter().getView(0, null, orders), R.id.status));
		// The row click passes the bet's order id on to the details screen.
		orders.performItemClick(null, 0, 0);
		assertEquals(bet.orderid, started(centre, OrderDetailsActivity.class).getStringExtra("orderid"));

		// Each pair is a view id and the activity its click must start; started consumes each
		// intent in turn, so every click is checked against its own launch.
		Object[][] links = { { R.id.btn_success_chongzhi, RechargeActivity.class }, { R.id.account, MyAccountActivity.class },
				{ R.id.red_detail, RedPackeDetail.class }, { R.id.red_packe, BuyRedpacketList.class },
				{ R.id.login_success_wanshan, CompleteUserInfoActivity.class }, { R.id.buy_lottery_tip, MainTabActivity.class } };
		for (Object[] link : links) {
			centre.findViewById((Integer) link[0]).performClick();
			started(centre, (Class<?>) link[1]);
		}
		// Withdrawal needs the holder's identity first.
		centre.findViewById(R.id.btn_success_tixian).performClick();
		// The toast is read at once, with no wait, so this refusal comes from the client before
		// any server call; the user was created without identity fields.
		assertEquals("请先完善身份信息", ShadowToast.getTextOfLatestToast());
		started(centre, CompleteUserInfoActivity.class);

		centre.findViewById(R.id.tel).performClick();
		TelActivity tel = next(centre, TelActivity.class);
		click(root(tel), "拨打客服电话");
		// The call intent is taken from the TelActivity that was clicked, not from the centre.
		Intent call = shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void accountBookPagesAndPointsLog() throws Exception {
		State.User u = newUser(0, false);
		LotteryState.Bet bet = lottery().newBet(u, lottery().games.get("pls"), 1, "4,5,6");
		// The bet is created first and the balance is set to 200 cents afterwards, exactly enough
		// to pay the one-note bet.
		u.money = 200;
		lottery().pay(bet, u, null);
		lottery().addEntry(u, "2", 1000, "", "账户充值");
		lottery().addEntry(u, "3", 500, "", "提现");
		lottery().addEntry(u, "4", 104000, bet.orderid, "中奖");
		lottery().addEntry(u, "5", 2990, "HF1", "话费充值");
		AppTestRunner.SERVER.state().addScore(u, 30, "购彩送积分");
		AppTestRunner.SERVER.state().addScore(u, -10, "兑换红包");
		signedIn(u);

		MyLotterActivity centre = memberCentre();
		centre.findViewById(R.id.account).performClick();
		MyAccountActivity book = next(centre, MyAccountActivity.class);
		View pages = book.findViewById(R.id.vPager);
		// Five rows: the bet payment plus the four added entries. The purchases page holds only
		// the payment.
		ListView all = waitRows(pages, R.id.all_account_ls, 5);
		assertEquals(1, ((ListView) pages.findViewById(R.id.goucai_account_ls)).getAdapter().getCount());
		all.performItemClick(null, 1, 0);
		assertEquals(bet.orderid, started(book, OrderDetailsActivity.class).getStringExtra("orderid"));
		book.findViewById(R.id.text4).performClick();
		// Clicking the fourth tab label switches the pager to index 3, the withdrawals page.
		assertEquals(3, ((ViewPager) pages).getCurrentItem());
		ListView withdrawals = (ListView) pages.findViewById(R.id.tixian_account_ls);
		View withdrawal = withdrawals.getAdapter().getView(0, null, withdrawals);
		// 500 cents shown as yuan with two decimals.
		assertEquals("5.00元", text(withdrawal, R.id.money));
		assertEquals("提现", text(withdrawal, R.id.type));
		book.findViewById(R.id.text5).performClick();
		ListView prizes = (ListView) pages.findViewById(R.id.jiangjin_account_ls);
		// 104000 cents becomes 1040.00.
		assertEquals("1040.00元", text(prizes.getAdapter().getView(0, null, prizes), R.id.money));

		// The newer account book: spending (bets, phone credit) and income (top-ups, prizes).
		MyAccountNewActivity book2 = Robolectric.buildActivity(MyAccountNewActivity.class).setup().get();
		View pages2 = book2.findViewById(R.id.vPager);
		waitRows(pages2, R.id.goucai_account_ls, 2);
		assertEquals(2, ((ListView) pages2.findViewById(R.id.chongzhi_account_ls)).getAdapter().getCount());

		MyJifenActivity points = Robolectric.buildActivity(MyJifenActivity.class).setup().get();
		ListView log = waitRows(root(points), R.id.lv_my_jifen, 2);
		// 30 points earned less 10 spent gives 20.
		assertEquals("当前积分:20", text(root(points), R.id.my_current_jifen));
		View newest = log.getAdapter().getView(0, null, log);
		assertEquals("兑换红包", text(newest, R.id.type));
		// The newest entry comes first, and its negative amount keeps its minus sign.
		assertEquals("-10", text(newest, R.id.jifen));
	}

	// ---- withdrawal and bank cards ----

	@Test
	public void bankCardsBoundMadeDefaultEditedAndDeleted() throws Exception {
		final State.User u = signedIn(newUser(5000, true));
		MyLotterActivity centre = memberCentre();
		centre.findViewById(R.id.btn_success_tixian).performClick();
		ActivityController<CashRequestActivity> ctl = Robolectric.buildActivity(CashRequestActivity.class,
				started(centre, CashRequestActivity.class)).setup();
		CashRequestActivity cash = ctl.get();
		// 5000 cents appear as 50.00 yuan available to withdraw.
		assertEquals("可提现金额：50.00元", text(root(cash), R.id.cash_leftmoney));
		waitText(root(cash), R.id.cash_realname, "持卡人：李四");
		// No card is bound yet, so the no-bank view shows.
		assertEquals(View.VISIBLE, cash.findViewById(R.id.cash_nobank).getVisibility());

		// Two cards, then the first again: the server's refusal.
		String[][] add = { { "招商银行", "6225880000001234", "成功绑定银行" }, { "中国建设银行", "6227000000000000001", "成功绑定银行" },
				{ "招商银行", "6225880000001234", "该银行卡已绑定" } };
		// Each round opens a new AddBankActivity from the cash screen and waits for the toast the
		// server's answer produces.
		for (String[] card : add) {
			cash.findViewById(R.id.cash_add_bank).performClick();
			AddBankActivity bind = next(cash, AddBankActivity.class);
			pickBank(bind, card[0]);
			type(bind, R.id.ed_bank_code, card[1]);
			bind.findViewById(R.id.btn_bank_commit).performClick();
			waitToast(card[2]);
		}
		// The card is stored under a short bank code, and the first card bound becomes the
		// default.
		assertEquals("cmb", card(u, "6225880000001234").type);
		assertTrue(card(u, "6225880000001234").isDefault);
		cash.findViewById(R.id.cash_add_bank).performClick();
		AddBankActivity bind = next(cash, AddBankActivity.class);
		// Empty and malformed numbers are refused locally; their toasts are read with no wait.
		bind.findViewById(R.id.btn_bank_commit).performClick();
		assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.ed_bank_code, "6225-8800");
		bind.findViewById(R.id.btn_bank_commit).performClick();
		assertEquals("请输入正确格式的银行卡号", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the cash screen makes it fetch the card list again, which now holds
		// both cards.
		ctl.pause().resume();
		final ListView list = waitRows(root(cash), R.id.cash_bank_list, 2);
		// Clicking a row makes that card the default, and the server clears the flag on the
		// previous default.
		list.performItemClick(null, 1, 0);
		waitToast("已设为默认银行卡");
		assertTrue(card(u, "6227000000000000001").isDefault);
		assertFalse(card(u, "6225880000001234").isDefault);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getView(1, null, list).findViewById(R.id.cash_bank_default).getVisibility() == View.VISIBLE;
			}
		});

		// Row 0 is the first card bound; its edit button opens UpdateBankActivity with the current
		// number filled in.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cash_bank_edit).performClick();
		UpdateBankActivity edit = next(cash, UpdateBankActivity.class);
		assertEquals("6225880000001234", text(root(edit), R.id.ed_bank_code));
		pickBank(edit, "中国工商银行");
		type(edit, R.id.ed_bank_code, "6222020000005678");
		edit.findViewById(R.id.btn_bank_commit).performClick();
		waitToast("成功绑定银行");
		// Edited is the Card record for the new number; later asserts read this same object.
		LotteryAccountApi.Card edited = card(u, "6222020000005678");
		assertEquals("icbc", edited.type);

		ctl.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "6222020000005678".equals(text(list.getAdapter().getView(0, null, list), R.id.cash_bank_card));
			}
		});
		// Edited again, only its number: the spinner starts on the card's bank, which the card keeps.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cash_bank_edit).performClick();
		edit = next(cash, UpdateBankActivity.class);
		final Spinner banks = (Spinner) edit.findViewById(R.id.spinner_bank);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banks.getAdapter() != null && banks.getAdapter().getCount() > 0;
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals("中国工商银行", banks.getSelectedItem());
		type(edit, R.id.ed_bank_code, "6222020000001111");
		edit.findViewById(R.id.btn_bank_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return card(u, "6222020000001111") != null;
			}
		});
		// Editing only the number leaves the bank code on this record unchanged.
		assertEquals("icbc", edited.type);
		// Row 1 is the default card; deleting it needs the confirmation dialog's positive button.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cash_bank_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("删除成功");
		// With the default card deleted, the remaining card becomes the default.
		assertTrue(edited.isDefault);
		assertEquals(null, card(u, "6227000000000000001"));
		waitRows(root(cash), R.id.cash_bank_list, 1);

		// BundleBankActivity is only checked to build and show its bank spinner.
		BundleBankActivity bundle = Robolectric.buildActivity(BundleBankActivity.class).setup().get();
		assertNotNull(bundle.findViewById(R.id.spinner_bank));
	}

	@Test
	public void withdrawalTakesTheAmountToTheDefaultCard() throws Exception {
		State.User u = signedIn(newUser(5000, true));
		// A card added straight on the server is this user's only card, and so the one the
		// withdrawal goes to.
		lottery().accounts.addCard(u, "abc", "6228480000009876");
		MyLotterActivity centre = memberCentre();
		centre.findViewById(R.id.btn_success_tixian).performClick();
		CashRequestActivity cash = next(centre, CashRequestActivity.class);
		waitRows(root(cash), R.id.cash_bank_list, 1);
		// Both refusals below are local checks; no server call is made yet.
		cash.findViewById(R.id.cash_commit).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.cash_money, "60");
		cash.findViewById(R.id.cash_commit).performClick();
		// 60 yuan is over the 50.00 available.
		assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());

		// Spent elsewhere meanwhile: the server refuses with its own message.
		u.money = 100;
		type(cash, R.id.cash_money, "12.5");
		cash.findViewById(R.id.cash_commit).performClick();
		waitToast("可提现金额不足");
		// The server refused 1250 cents against a balance of 100, so the balance is untouched.
		assertEquals(100, u.money);

		u.money = 5000;
		cash.findViewById(R.id.cash_commit).performClick();
		WithdrawDepositActivity done = waitNext(cash, WithdrawDepositActivity.class);
		// 5000 less 1250 cents leaves 3750.
		assertEquals(3750, u.money);
		// The asserts on index 0 expect the newest book entry first.
		LotteryState.Entry e = lottery().book.get(0);
		assertEquals(u.id, e.userId);
		assertEquals("3", e.type);
		assertEquals(1250, e.money);
		// The entry's detail names the card's bank and the card number's last four digits, 9876.
		assertEquals("提现至中国农业银行(尾号9876)", e.detail);

		done.findViewById(R.id.look_order).performClick();
		MyAccountActivity book = next(done, MyAccountActivity.class);
		View pages = book.findViewById(R.id.vPager);
		ListView withdrawals = waitRows(pages, R.id.tixian_account_ls, 1);
		// The look-order button opens the account book on its withdrawals page.
		assertEquals(3, ((ViewPager) pages).getCurrentItem());
		assertEquals("12.50元", text(withdrawals.getAdapter().getView(0, null, withdrawals), R.id.money));

		// 我的彩票 again: its refresh brings the new balance, which the withdrawal page offers.
		centre = memberCentre();
		// 3750 cents shown as 37.50 on the rebuilt centre.
		assertEquals("37.50", text(root(centre), R.id.balance));
		centre.findViewById(R.id.btn_success_tixian).performClick();
		assertEquals("可提现金额：37.50元", text(root(next(centre, CashRequestActivity.class)), R.id.cash_leftmoney));
	}

	// ---- identity and password ----

	@Test
	public void identityCompletedThenShown() throws Exception {
		State.User u = signedIn(newUser(0, false));
		SetupActivity setup = tab(R.id.radio_button3, SetupActivity.class);
		setup.findViewById(R.id.rl_userinfo).performClick();
		CompleteUserInfoActivity form = next(setup, CompleteUserInfoActivity.class);
		// Each toast is read right after the click, so these checks run locally; an empty nickname
		// is refused first.
		form.findViewById(R.id.sure).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.nick_name, "彩民小张");
		type(form, R.id.name, "张三");
		type(form, R.id.ID, "11010119900307");
		type(form, R.id.phone_number, "13912345678");
		form.findViewById(R.id.sure).performClick();
		// The 14-digit ID is refused because the check wants 18 characters.
		assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ID, "11010119900307123X");
		form.findViewById(R.id.sure).performClick();
		waitToast("修改成功");
		// On success the form finishes itself, and the server stores the nickname, real name and
		// ID.
		assertTrue(form.isFinishing());
		assertEquals("11010119900307123X", u.profile.get("idcard"));
		assertEquals("张三", u.profile.get("realname"));
		assertEquals("彩民小张", u.nickname);
		// The verification flag the app keeps in its preferences is now set.
		assertEquals("1", new UserSharePrefence1(setup, com.garvario.guangguang.module.statics.IConstants.SP_USER_NEW).getVerify());

		setup.findViewById(R.id.rl_userinfo).performClick();
		ShowIdentityInfo shown = next(setup, ShowIdentityInfo.class);
		// The display screen loads its values from the server, hence the wait before the first
		// check.
		waitText(root(shown), R.id.tv_identitycode, "11010119900307123X");
		assertEquals("张三", text(root(shown), R.id.tv_realname));
		assertEquals("13912345678", text(root(shown), R.id.tv_phonenumber));
		assertEquals("彩民小张", text(root(shown), R.id.tv_nickname));
	}

	@Test
	public void passwordChangedThenSignedInAgain() throws Exception {
		final State.User u = signedIn(newUser(0, false));
		final String oldToken = u.token;
		SetupActivity setup = tab(R.id.radio_button3, SetupActivity.class);
		setup.findViewById(R.id.xg_password).performClick();
		AlterPasswordActivity change = next(setup, AlterPasswordActivity.class);
		type(change, R.id.et_old, "wrong12");
		type(change, R.id.et_new1, "newpass1");
		type(change, R.id.et_new2, "newpass2");
		change.findViewById(R.id.bt_end).performClick();
		// The mismatch is caught before any request; the old password is not checked yet.
		assertEquals("新密码与确认密码填写不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_new2, "newpass1");
		change.findViewById(R.id.bt_end).performClick();
		waitToast("原密码错误");
		// Wrong old password: the server refuses and the stored password stays as it was.
		assertEquals("pass1234", u.password);

		type(change, R.id.et_old, "pass1234");
		change.findViewById(R.id.bt_end).performClick();
		waitToast("登录密码修改成功");
		assertEquals("newpass1", u.password);
		final UserSharePrefence1 sp = new UserSharePrefence1(setup, com.garvario.guangguang.module.statics.IConstants.SP_USER_NEW);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The change issues a new token. The app must save that one in preferences,
				// replacing the token it signed in with.
				return !sp.getLogintoken().equals(oldToken) && sp.getLogintoken().equals(u.token);
			}
		});
		// The old token no longer resolves to any user on the server.
		assertEquals(null, AppTestRunner.SERVER.state().userByToken(oldToken));
	}

	// ---- settings ----

	@Test
	public void settingsPagesNoticesHelpPushSuggestionAbout() throws Exception {
		SetupActivity setup = tab(R.id.radio_button3, SetupActivity.class);
		setup.findViewById(R.id.rl_noticeinfo).performClick();
		NotificationActivtiy notice = next(setup, NotificationActivtiy.class);
		// The notices screen's back button finishes it.
		notice.findViewById(R.id.notification_back).performClick();
		assertTrue(notice.isFinishing());

		setup.findViewById(R.id.rl_helpinfo).performClick();
		HelpActivtiy help = next(setup, HelpActivtiy.class);
		ListView faq = (ListView) help.findViewById(R.id.lv_help);
		String[] answers = help.getResources().getStringArray(R.array.help_info);
		View row = faq.getAdapter().getView(1, null, faq);
		// Clicking a help row expands it to show the matching entry of the help_info string array.
		faq.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.help_info).getVisibility());
		assertEquals(answers[1], text(row, R.id.help_info));

		setup.findViewById(R.id.rl_pushinfo).performClick();
		PushActivtiy push = next(setup, PushActivtiy.class);
		assertTrue(((ToggleButton) push.findViewById(R.id.toggle_lotto)).isChecked());
		// The push setting for this game defaults to on. Clicking its row turns it off in
		// SettingUtils and in MyApplication's flag, and leaves the other games' settings alone.
		push.findViewById(R.id.layout_lotto).performClick();
		assertFalse(SettingUtils.get(push, "lotto", true));
		assertFalse(MyApplication.getInstance().isPushLottery);
		assertTrue(SettingUtils.get(push, "seven_color", true));
		PushActivtiy reopened = Robolectric.buildActivity(PushActivtiy.class).setup().get();
		assertFalse(((ToggleButton) reopened.findViewById(R.id.toggle_lotto)).isChecked());
		// A newly built screen reads the stored value, and its toggle turns the setting back on. A
		// default of false that still reads true proves the value is stored.
		reopened.findViewById(R.id.toggleButton_lotto).performClick();
		assertTrue(SettingUtils.get(push, "lotto", false));
		assertTrue(MyApplication.getInstance().isPushLottery);

		setup.findViewById(R.id.rl_adviceinfo).performClick();
		SuggestActivity suggest = next(setup, SuggestActivity.class);
		suggest.findViewById(R.id.btn_suggest).performClick();
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
		type(suggest, R.id.et_suggest, "希望增加双色球");
		suggest.findViewById(R.id.btn_suggest).performClick();
		// A non-empty suggestion is accepted and the screen closes.
		assertEquals("提交成功,谢谢您的关注", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());

		setup.findViewById(R.id.rl_aboutusinfo).performClick();
		AboutActivtiy about = next(setup, AboutActivtiy.class);
		// The about page shows the installed package's version name.
		assertEquals(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName, text(root(about), R.id.textView2));
	}

	@Test
	public void versionCheckAndSignOut() throws Exception {
		signedIn(newUser(0, false));
		// A saved pick in the shared list_three lets the sign-out below show whether it clears
		// picks.
		IConstants.list_three.add(new com.garvario.caipiao.pubclass.SelectCode());
		SetupActivity setup = tab(R.id.radio_button3, SetupActivity.class);
		String was = lottery().clientVersion;
		// A server version above the client's triggers the update dialog. The finally block
		// restores the shared value so other tests see the original.
		lottery().clientVersion = "9.0";
		try {
			setup.findViewById(R.id.rl_versioninfo).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
					return d != null && "有新版本,是否更新".equals(String.valueOf(shadowOf(d).getTitle()));
				}
			});
		} finally {
			lottery().clientVersion = was;
		}

		// cancelling the sign-out keeps the account and the picks
		setup.findViewById(R.id.exit).performClick();
		// The sign-out dialog's cancel button keeps the session and the saved picks.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
		assertTrue(SignIn.isSignedIn(setup));
		assertFalse(IConstants.list_three.isEmpty());
		setup.findViewById(R.id.exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertFalse(SignIn.isSignedIn(setup));
		// Confirming signs out and empties the saved picks.
		assertTrue(IConstants.list_three.isEmpty());
		MyLotterActivity centre = tab(R.id.radio_button2, MyLotterActivity.class);
		// The centre falls back to the signed-out fragment.
		assertTrue(centre.getSupportFragmentManager().findFragmentById(R.id.user_fragment) instanceof MyLotterFragment);
	}
}
