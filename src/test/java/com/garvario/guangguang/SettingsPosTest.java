package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.CompleteUserInfoActivity;
import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.SuggestActivity;
import com.garvario.caipiao.Wait;
import com.garvario.caipiao.setup.AboutActivtiy;
import com.garvario.caipiao.setup.AlterPasswordActivity;
import com.garvario.caipiao.setup.HelpActivtiy;
import com.garvario.caipiao.setup.NotificationActivtiy;
import com.garvario.caipiao.setup.PushActivtiy;
import com.garvario.guangguang.fragment.my.pay.PayByPosFragment;
import com.garvario.guangguang.fragment.my.pay.PayFragment;
import com.garvario.guangguang.fragment.my.setup.AboutFragment;
import com.garvario.guangguang.fragment.my.setup.HelpFragment;
import com.garvario.guangguang.fragment.my.setup.NotifyFragment;
import com.garvario.guangguang.fragment.my.setup.SetUpIpFragment;
import com.garvario.guangguang.fragment.my.setup.SetUpPosQueryFragment;
import com.garvario.guangguang.fragment.my.setup.SetupFragment;
import com.garvario.guangguang.fragment.my.setup.SuggestFragment;
import com.garvario.guangguang.fragment.shopunitproduct.OrderProductInfoFragment;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.ProductInfo;
import com.garvario.guangguang.util.SharePrefenceUtil;

import standin.AppTestRunner;
import standin.State;

/** The settings screens and paying on the POS terminal. */
@RunWith(AppTestRunner.class)
public class SettingsPosTest {
	/**
	 * Counter shared by every newUser call in this class; only its last digit ends up in the
	 * login.
	 */
	private static int users;

	static boolean until(Callable<Boolean> c) throws Exception {
		return Wait.until(c);
	}

	/**
	 * The fragment held in the activity's R.id.fragment container; null until the first
	 * transaction has run, which is why callers wait for it before reading its view.
	 */
	static Fragment top(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	static View screen(FragmentActivity a) {
		return top(a).getView();
	}

	/**
	 * A wrong id fails here at once: a missing view gives a NullPointerException and a view that
	 * is not a TextView gives a ClassCastException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Only the most recent toast is compared, so a matching toast is no longer seen once another
	 * one has been shown after it.
	 */
	static boolean toast(String s) {
		return s.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The login is the prefix, the counter's last digit and the nanosecond clock modulo 10,000,000
	 * padded to seven digits. For example, prefix "137" on the first call with the clock ending in
	 * 0004321 gives "13710004321", eleven digits. Every user gets the password pw123456.
	 */
	static State.User newUser(String prefix) {
		return AppTestRunner.SERVER.state().addUser(String.format("%s%d%07d", prefix, ++users % 10, System.nanoTime() % 10000000), "pw123456");
	}

	/** Taps a row and waits until the screen it opens is shown. */
	static void open(final FragmentActivity a, int row, final Class<?> screen) throws Exception {
		// The click goes through the view of the fragment shown now, so the row id must belong to
		// that screen.
		screen(a).findViewById(row).performClick();
		// Waiting for the view as well as the type keeps later findViewById calls off a fragment
		// whose view has not been created yet.
		assertTrue(until(() -> screen.isInstance(top(a)) && top(a).getView() != null));
	}

	/** The old settings (SetupFragment), from the user centre. */
	static UserActivity settings() throws Exception {
		// setup() takes the activity through create, start and resume, so the fragment it commits
		// can be awaited below.
		final UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
		assertTrue(until(() -> top(a) != null && top(a).getView() != null));
		open(a, R.id.user_setup, SetupFragment.class);
		return a;
	}

	static void back(final FragmentActivity a) throws Exception {
		// popBackStack is asynchronous, hence the wait for SetupFragment to be on top again before
		// the next row is tapped.
		a.getSupportFragmentManager().popBackStack();
		assertTrue(until(() -> top(a) instanceof SetupFragment));
	}

	@Test
	public void settingsRowsOpenHelpAboutNoticesAndSmsShare() throws Exception {
		UserActivity a = settings();
		open(a, R.id.setup_about_ll3, HelpFragment.class);
		// The help list fills only after loading, so rows are read once at least one child exists.
		final ListView help = (ListView) screen(a).findViewById(R.id.lv_help);
		assertTrue(until(() -> help.getChildCount() > 0));
		View first = help.getChildAt(0);
		assertEquals(View.GONE, first.findViewById(R.id.help_info).getVisibility());
		// Tapping the first entry expands its answer: help_info on that same row view goes from
		// GONE to VISIBLE.
		help.performItemClick(first, 0, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.help_info).getVisibility());
		back(a);
		open(a, R.id.setup_about_ll4, AboutFragment.class);
		assertEquals("1.0", text(screen(a), R.id.textView2));
		back(a);
		open(a, R.id.setup_about_ll5, NotifyFragment.class);
		back(a);
		screen(a).findViewById(R.id.setup_sms).performClick();
		// The SMS share starts an activity of the SMS MIME type whose body ends with the client's
		// APK name.
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith("Client.apk"));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyFeedbackIsRefused() throws Exception {
		UserActivity a = settings();
		open(a, R.id.setup_about_ll1, SuggestFragment.class);
		// With the field empty the refusal toast must appear within the click itself, so it is
		// checked without waiting.
		screen(a).findViewById(R.id.btn_suggest).performClick();
		assertTrue(toast("请输入您的意见或建议"));
		// The nanosecond suffix makes the text unique, so the scan below cannot match feedback
		// left by another run.
		String text = "希望增加更多停车场兑换 " + System.nanoTime();
		((TextView) screen(a).findViewById(R.id.et_suggest)).setText(text);
		screen(a).findViewById(R.id.btn_suggest).performClick();
		assertTrue(until(() -> toast("提交成功,谢谢您的关注")));
		boolean held = false;
		for (Map<String, String> f : AppTestRunner.SERVER.state().feedback) {
			held |= f.get("Content").equals(text);
		}
		assertTrue(held);
	}

	@Test
	public void updateCheckSaysTheClientIsNewest() throws Exception {
		UserActivity a = settings();
		// The update check is a row action, not a screen, so only its toast is awaited.
		screen(a).findViewById(R.id.setup_about_ll2).performClick();
		assertTrue(until(() -> toast("已经是最新版本")));
	}

	@Test
	public void newSettingsOpenUserInfoCheckVersionAndLogOut() throws Exception {
		final State.User u = newUser("137");
		SignIn.as(u.login, u.password);
		// Signing in registers this device on the server; this count of one is the baseline that
		// logging out must bring to zero.
		assertTrue(until(() -> registeredDevices(u) == 1));
		final MySetupActivity a = Robolectric.buildActivity(MySetupActivity.class).setup().get();
		assertTrue(until(() -> screen(a) != null));
		screen(a).findViewById(R.id.rl_userinfo).performClick();
		assertEquals(CompleteUserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// rows and opens are paired by index; each tap must start exactly the matching activity,
		// taken from the shadow's queue of started intents.
		int[] rows = { R.id.rl_noticeinfo, R.id.rl_helpinfo, R.id.xg_password, R.id.rl_pushinfo, R.id.rl_adviceinfo, R.id.rl_aboutusinfo };
		Class<?>[] opens = { NotificationActivtiy.class, HelpActivtiy.class, AlterPasswordActivity.class, PushActivtiy.class,
				SuggestActivity.class, AboutActivtiy.class };
		for (int i = 0; i < rows.length; i++) {
			screen(a).findViewById(rows[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		screen(a).findViewById(R.id.rl_versioninfo).performClick();
		assertTrue(until(() -> toast("已经是最新版本")));

		screen(a).findViewById(R.id.exit).performClick();
		// Logout asks for confirmation first; the message TextView is looked up through the dialog
		// window's decor view.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出账号?", text(confirm.getWindow().getDecorView(), R.id.content));
		confirm.findViewById(R.id.ok).performClick();
		// Confirming starts LoginActivity and then MainActivity; getNextStartedActivity hands them
		// back in the order they were started.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The server drops the device record asynchronously, so that is awaited before the local
		// signed-in state is checked.
		assertTrue(until(() -> registeredDevices(u) == 0));
		assertFalse(SignIn.isSignedIn(a));
	}

	static int registeredDevices(State.User u) {
		int n = 0;
		for (Map<String, String> d : AppTestRunner.SERVER.devices()) {
			n += u.login.equals(d.get("user_login_name")) ? 1 : 0;
		}
		return n;
	}

	/** Sets the terminal's address through the settings' POS IP screen. */
	static void setPosIp(String ip) throws Exception {
		// Each call builds a new user centre and opens its settings, so two calls give two
		// separate activities.
		UserActivity a = settings();
		open(a, R.id.setup_about_ll6, SetUpIpFragment.class);
		((TextView) screen(a).findViewById(R.id.setup_ip_et)).setText(ip);
		// Saving validates the address first; callers read the resulting toast without waiting, so
		// both outcomes show within this click.
		screen(a).findViewById(R.id.setup_ip_save).performClick();
	}

	@Test
	public void posIpIsCheckedThenSaved() throws Exception {
		// 300 is above the 255 an IPv4 octet allows, so this address must be refused.
		setPosIp("300.1.1.1");
		assertTrue(toast("输入的IP地址格式不正确,请重新输入"));
		setPosIp("127.0.0.1");
		assertTrue(toast("保存成功"));
		// Reading the address back from the SP_POS preferences proves it was stored, not only
		// toasted.
		assertEquals("127.0.0.1", new SharePrefenceUtil(RuntimeEnvironment.getApplication(), IConstants.SP_POS).getPosIP());
	}

	/** A merchant (a POS-verified user) signed in through the user centre's login. */
	static void merchantSignedIn() throws Exception {
		State.User u = newUser("136");
		// Type "2" is set before signing in so that the login reply carries it and the app stores
		// it as the verify type awaited below.
		u.type = "2";
		final UserActivity a = Robolectric.buildActivity(UserActivity.class, new Intent().putExtra("fragment", "UserLoginFragment")).setup().get();
		assertTrue(until(() -> top(a) != null && top(a).getView() != null));
		((TextView) screen(a).findViewById(R.id.login_name)).setText(u.login);
		((TextView) screen(a).findViewById(R.id.login_password)).setText(u.password);
		screen(a).findViewById(R.id.user_login_button).performClick();
		assertTrue(until(() -> "2".equals(new SharePrefenceUtil(a, IConstants.SP_USER).getVerifyType())));
	}

	/**
	 * Text of the latest dialog's tvLoad field, where the payment outcome is shown.
	 */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLoad)).getText().toString();
	}

	@Test
	public void posPaymentIsDeclinedThenApprovedReportedAndFoundByQuery() throws Exception {
		merchantSignedIn();
		setPosIp("127.0.0.1");
		// The order screen as the unit product's page opens it: one 男装摇粒绒外套 at 199.00.
		ProductInfo p = new ProductInfo();
		p.setProductID("901");
		p.setProductName("男装摇粒绒外套");
		p.setProductPrice("19900");
		p.setOrder_Num("1");
		p.setProductTotalPrice("19900");
		// The trace is a 12-character prefix plus the nanosecond clock modulo 1,000,000 padded to
		// six digits, 18 characters in all, so each run reports a distinct OrderID.
		final String trace = "00E04C6A3F21" + String.format("%06d", System.nanoTime() % 1000000);
		p.setProductPosTrace(trace);
		final UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
		OrderProductInfoFragment order = new OrderProductInfoFragment();
		Bundle b = new Bundle();
		b.putSerializable("orderproduct", p);
		order.setArguments(b);
		// Put on the back stack as the product page would, so the pay screens opened later sit
		// above this order.
		a.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, order).addToBackStack(null).commit();
		assertTrue(until(() -> top(a) instanceof OrderProductInfoFragment && top(a).getView() != null));
		assertEquals("199.0元", text(screen(a), R.id.order_totalprice));
		open(a, R.id.im_product_qrdd, PayFragment.class);
		// The POS row must be visible for the merchant signed in above before it is chosen.
		assertEquals(View.VISIBLE, screen(a).findViewById(R.id.rl_pos).getVisibility());
		screen(a).findViewById(R.id.rl_pos).performClick();
		open(a, R.id.pay, PayByPosFragment.class);
		// The pay screen shows the address saved by setPosIp.
		assertEquals("127.0.0.1", text(screen(a), R.id.ed_pos_ip));

		// With approval off the first attempt must fail; its dialog button is pressed to dismiss
		// it before retrying.
		screen(a).findViewById(R.id.im_pos_zf).performClick();
		assertTrue(until(() -> dialogText().equals("支付失败，请重新支付")));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
		AppTestRunner.POS.setApprove(true);
		// Approval is switched off again in finally, so a failing assertion here cannot leave
		// later tests with an approving terminal.
		try {
			screen(a).findViewById(R.id.im_pos_zf).performClick();
			assertTrue(until(() -> dialogText().equals("支付成功，请收好交易凭条")));
		} finally {
			AppTestRunner.POS.setApprove(false);
		}
		// The server receives the payment report after the dialog, so it is awaited; it must be
		// paid and carry the order's 19900.
		assertTrue(until(() -> reported(trace) != null));
		assertTrue(reported(trace).paid);
		assertEquals(19900, reported(trace).amount);

		// The settings' POS query finds the payment by its amount and trace.
		UserActivity s = settings();
		open(s, R.id.setup_about_ll7, SetUpPosQueryFragment.class);
		// With both fields empty, the query is refused within the click with the empty-amount
		// toast.
		screen(s).findViewById(R.id.im_pos_trace_query).performClick();
		assertTrue(toast("金额不能为空..."));
		((TextView) screen(s).findViewById(R.id.ed_pos_query_price)).setText("19900");
		((TextView) screen(s).findViewById(R.id.ed_pos_trace)).setText("X" + trace.substring(1));
		// The trace here has its first character swapped for X, so the amount matches but no order
		// does and the query must fail.
		screen(s).findViewById(R.id.im_pos_trace_query).performClick();
		assertTrue(until(() -> toast("订单查询失败，请重新获取")));
		((TextView) screen(s).findViewById(R.id.ed_pos_trace)).setText(trace);
		// The exact trace with the same amount finds the approved payment.
		screen(s).findViewById(R.id.im_pos_trace_query).performClick();
		assertTrue(until(() -> toast("订单查询成功")));
	}

	/**
	 * Linear scan of every server order by its OrderID field; returns null when none matches,
	 * which the wait above relies on.
	 */
	static State.Order reported(String trace) {
		for (State.Order o : AppTestRunner.SERVER.orders().values()) {
			if (trace.equals(o.fields.get("OrderID"))) {
				return o;
			}
		}
		return null;
	}
}
