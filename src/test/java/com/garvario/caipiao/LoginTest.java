/*
 * Drives the login, registration and password-recovery screens through Robolectric against the
 * server held in AppTestRunner.SERVER. Tests read its users, SMS codes and devices and seed users
 * into its state. Results that come back asynchronously are checked with Wait.until on a
 * condition. Screens are chained by building each next activity from the Intent the previous one
 * started. The static serial counter gives every test its own phone numbers, so users created by
 * one test do not clash with another.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvario.caipiao.my.AboutProtocolActivtiy;
import com.garvario.caipiao.presistence.findpsw.FindPwsActivity;
import com.garvario.caipiao.presistence.findpsw.FindPwsCodeActivity;
import com.garvario.caipiao.presistence.findpsw.ReSetPswActivity;
import com.garvario.caipiao.presistence.findpsw.ResetResultActivity;
import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.RegisterActivity;

import standin.AppTestRunner;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.fragment.ForgetPwdFragment;
import xyz.belnenix.cloudpos.p.fragment.MyStrollFragment;

/** Login, registration (both kinds), password recovery (both kinds) and the screens that ask for login. */
@RunWith(AppTestRunner.class)
public class LoginTest {
	/**
	 * Shared by all tests in the class. newPhone increments it, so each call in one run yields a
	 * different number.
	 */
	private static int serial;

	@Test
	public void seededUserSignsIn() throws Exception {
		final LoginActivity login = SignIn.asSeedUser();
		assertTrue(SignIn.isSignedIn(login));
		assertTrue("back to the caller", Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
		boolean pushRegistered = false;
		// The flag is ORed over all devices, so a single device stored with this login name is
		// enough to pass.
		for (Map<String, String> d : AppTestRunner.SERVER.devices()) {
			pushRegistered |= SignIn.PHONE.equals(d.get("user_login_name"));
		}
		assertTrue(pushRegistered);
	}

	@Test
	public void loginMistakesShowTheirMessages() throws Exception {
		// The two empty-field checks answer at once, so their toasts are asserted directly. The
		// wrong password needs the server's reply, so that check waits.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_user_name, SignIn.PHONE);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password, "wrong-pass");
		login.findViewById(R.id.login_btn).performClick();
		waitToast("密码错误");
		assertFalse(SignIn.isSignedIn(login));
	}

	@Test
	public void registerWithTheTextedCodeThenSignIn() throws Exception {
		final String phone = newPhone();
		final RegisterActivity host = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		host.findViewById(R.id.login_register_btn).performClick();
		// Runs the pending fragment transaction so that the registration form's views can be
		// found.
		host.getSupportFragmentManager().executePendingTransactions();

		host.findViewById(R.id.btn_agree_licence).performClick();
		Intent page = shadowOf(host).getNextStartedActivity();
		// The test fetches the page URL itself through read() and checks its text, rather than
		// rendering it.
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(read(page.getStringExtra("url")).contains("逛逛用户注册协议"));

		type(host, R.id.register_user_name, phone);
		host.findViewById(R.id.btn_get_validate_code).performClick();
		waitToast("验证码已发送");
		// Once a code has been sent, the button is disabled and shows only the digits of a
		// countdown.
		assertFalse(host.findViewById(R.id.btn_get_validate_code).isClickable());
		assertTrue(text(host, R.id.btn_get_validate_code).matches("\\d+"));
		// The valid code is the one the server recorded for this phone.
		type(host, R.id.edt_validate_code, AppTestRunner.SERVER.smsCodes().get(phone));
		type(host, R.id.register_password, "pass1234");
		// The first click unchecks the licence box, so registration is refused with a toast. The
		// second click checks it again.
		host.findViewById(R.id.ckb_licence).performClick();
		host.findViewById(R.id.register_btn).performClick();
		assertEquals("只有同意用户协议才能注册", ShadowToast.getTextOfLatestToast());
		host.findViewById(R.id.ckb_licence).performClick();
		host.findViewById(R.id.register_btn).performClick();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return host.isFinishing();
			}
		}));
		// A successful registration finishes the screen and starts LoginActivity. The new password
		// is then proven both on the server and by signing in with it.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("pass1234", AppTestRunner.SERVER.users().get(phone).password);
		assertTrue(SignIn.isSignedIn(SignIn.as(phone, "pass1234")));
	}

	@Test
	public void lotteryRegistrationSignsInThroughTheLoginScreen() throws Exception {
		String phone = newPhone();
		// Fully qualified because a different RegisterActivity is imported from another package.
		final com.garvario.caipiao.my.RegisterActivity reg = Robolectric.buildActivity(com.garvario.caipiao.my.RegisterActivity.class).setup().get();
		reg.findViewById(R.id.tv_protocol).performClick();
		Intent terms = shadowOf(reg).getNextStartedActivity();
		// The Intent started from the protocol link is fed to the terms screen, which must load
		// the bundled asset page.
		AboutProtocolActivtiy about = Robolectric.buildActivity(AboutProtocolActivtiy.class, terms).setup().get();
		assertEquals("file:///android_asset/service_terms.html",
				shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

		type(reg, R.id.et_user_name, phone);
		type(reg, R.id.et_user_psw, "pass5678");
		reg.findViewById(R.id.btn_register).performClick();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return reg.isFinishing();
			}
		}));
		// This registration screen finishes with result code 301 on success.
		assertEquals(301, shadowOf(reg).getResultCode());
		assertTrue(SignIn.isSignedIn(SignIn.as(phone, "pass5678")));

		// Registering the same phone a second time must be refused with the duplicate-account
		// toast.
		com.garvario.caipiao.my.RegisterActivity again = Robolectric.buildActivity(com.garvario.caipiao.my.RegisterActivity.class).setup().get();
		type(again, R.id.et_user_name, phone);
		type(again, R.id.et_user_psw, "pass5678");
		again.findViewById(R.id.btn_register).performClick();
		waitToast("用户账号重复");
	}

	@Test
	public void recoverAPasswordBySmsCode() throws Exception {
		// The user is seeded directly on the server. The flow then walks four screens, each built
		// from the Intent that next() takes from the previous one.
		String phone = newUser("oldpass1");
		FindPwsActivity find = Robolectric.buildActivity(FindPwsActivity.class).setup().get();
		type(find, R.id.find_psw_phone, phone);
		find.findViewById(R.id.find_psw_next).performClick();
		FindPwsCodeActivity code = Robolectric.buildActivity(FindPwsCodeActivity.class, next(find, FindPwsCodeActivity.class)).setup().get();
		assertEquals("你绑定的手机号为：" + phone, text(code, R.id.phone));
		code.findViewById(R.id.send_vcode).performClick();
		waitToast("已发送验证码");
		// A code that contains a letter, which the server must reject.
		type(code, R.id.code, "12345x");
		code.findViewById(R.id.next).performClick();
		waitToast("验证码错误");
		type(code, R.id.code, AppTestRunner.SERVER.smsCodes().get(phone));
		code.findViewById(R.id.next).performClick();
		// The next screen starts only after the server reply, so the test waits for the started
		// Intent before next() reads it.
		waitStarted(code);

		ReSetPswActivity reset = Robolectric.buildActivity(ReSetPswActivity.class, next(code, ReSetPswActivity.class)).setup().get();
		type(reset, R.id.one, "newpass1");
		// Mismatched passwords are refused locally, so the toast is there at once.
		type(reset, R.id.two, "newpass2");
		reset.findViewById(R.id.btn_reset_psw).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.two, "newpass1");
		reset.findViewById(R.id.btn_reset_psw).performClick();
		waitStarted(reset);
		Intent result = next(reset, ResetResultActivity.class);
		// The result screen is told by the isSuccess extra whether the reset worked. Its login
		// button then returns RESULT_OK.
		assertTrue(result.getBooleanExtra("isSuccess", false));
		ResetResultActivity done = Robolectric.buildActivity(ResetResultActivity.class, result).setup().get();
		done.findViewById(R.id.login).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		assertEquals("newpass1", AppTestRunner.SERVER.users().get(phone).password);
		assertTrue(SignIn.isSignedIn(SignIn.as(phone, "newpass1")));
	}

	@Test
	public void forgetPwdScreenResetsByCode() throws Exception {
		final String phone = newUser("oldpass1");
		// GeneralSubActivity hosts the fragment whose class name is passed in KEY_CLASS_NAME,
		// under the given title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSubActivity.class)
				.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, "忘记密码")
				.putExtra(GeneralSubActivity.KEY_CLASS_NAME, ForgetPwdFragment.class.getName());
		final GeneralSubActivity sub = Robolectric.buildActivity(GeneralSubActivity.class, intent).setup().get();
		type(sub, R.id.et_phone, phone);
		sub.findViewById(R.id.tv_submit).performClick();
		// Submitting without a code is refused locally before any request is made.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// the server refuses a code for a number it doesn't know: no countdown starts
		type(sub, R.id.et_phone, "13799990001");
		sub.findViewById(R.id.tv_get_code).performClick();
		assertTrue(Wait.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
		// The code button's text stays empty, which shows that no countdown was started.
		assertEquals("", text(sub, R.id.tv_get_code));
		type(sub, R.id.et_phone, phone);
		sub.findViewById(R.id.tv_get_code).performClick();
		assertTrue(Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		type(sub, R.id.et_new_pwd, "abc123x");
		type(sub, R.id.et_replay_pwd, "abc123x");
		// a wrong code: the screen stays and the password is kept
		type(sub, R.id.et_code, "0" + AppTestRunner.SERVER.smsCodes().get(phone));
		sub.findViewById(R.id.tv_submit).performClick();
		assertTrue(Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(sub.isFinishing());
		// After the wrong code, the server must still hold the old password.
		assertEquals("oldpass1", AppTestRunner.SERVER.users().get(phone).password);
		type(sub, R.id.et_code, AppTestRunner.SERVER.smsCodes().get(phone));
		sub.findViewById(R.id.tv_submit).performClick();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return sub.isFinishing();
			}
		}));
		assertEquals("abc123x", AppTestRunner.SERVER.users().get(phone).password);
	}

	@Test
	public void aTabThatAsksForLoginLetsTheUserThroughAfterSignIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_my).performClick();
		// Tapping the tab while signed out starts LoginActivity instead of switching tabs.
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask).setup().get();
		type(login, R.id.login_user_name, SignIn.PHONE);
		type(login, R.id.login_password, SignIn.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));
		// Hands the login screen's result back to the main screen, as the framework would after
		// the login activity finishes.
		shadowOf(main).receiveResult(ask, shadowOf(login).getResultCode(), null);
		main.findViewById(R.id.tv_my).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// After sign-in, the same tap must show MyStrollFragment in the content area.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof MyStrollFragment);
	}

	// ---- helpers ----

	private static String newPhone() {
		// For example, serial 1 gives 100 + 1 = 101, which formats to "0101" and yields the
		// 11-digit number 13700000101.
		return "1370000" + String.format("%04d", 100 + (++serial));
	}

	/** A user of the server with a unique phone. */
	private static String newUser(String password) {
		String phone = newPhone();
		// Writes straight into the server's state, so no registration screen is involved.
		AppTestRunner.SERVER.state().addUser(phone, password);
		return phone;
	}

	/**
	 * Sets the text directly, with no key events. Each id must refer to a TextView or a subclass.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> kind) {
		// getNextStartedActivity removes the Intent it returns, so every call moves on to the
		// following started activity.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(kind.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void waitStarted(final Activity a) throws Exception {
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity does not remove the Intent, so a later next() can still
				// take it.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		}));
	}

	private static void waitToast(final String text) throws Exception {
		assertTrue("toast " + text + ", got " + ShadowToast.getTextOfLatestToast(), Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	private static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes next() return the whole stream as one token.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String page = s.next();
		in.close();
		return page;
	}
}
