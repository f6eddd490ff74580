package com.garvario.guangguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.caipiao.R;
import com.garvario.caipiao.Wait;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeListFragment;
import com.garvario.guangguang.fragment.my.setup.ExchangeShopFragment;
import com.garvario.guangguang.fragment.my.setup.PointFragment;
import com.garvario.guangguang.fragment.my.setup.SetupFragment;
import com.garvario.guangguang.fragment.myinfomation.InfoNotificationFragment;
import com.garvario.guangguang.fragment.user.UserHomeFragment;
import com.garvario.guangguang.fragment.user.UserLoginFragment;
import com.garvario.guangguang.fragment.user.UserLoginSuccessFragment;
import com.garvario.guangguang.fragment.user.UserModifyNickNameFragment;
import com.garvario.guangguang.fragment.user.UserModifypwFragment;
import com.garvario.guangguang.fragment.user.UserRegisteFragment;
import com.garvario.guangguang.fragment.user.UserResetPwdFragment;
import com.garvario.guangguang.zxing.CaptureActivity;
import com.garvario.guangguang.zxing.ORFragment;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

import dalnorio.android.jewels.JewelsHome;
import standin.AppTestRunner;
import standin.State;

/** The old user centre (UserActivity): sign-in, registration, password reset, profile, binding, QR check. */
@RunWith(AppTestRunner.class)
public class UserCentreTest {
	/**
	 * Fixed outside identities for the Weibo and Tencent test accounts; the server keys the users
	 * they create as "wb" or "qq" followed by these ids.
	 */
	private static final String WEIBO_UID = "1900000001";
	private static final String QQ_OPENID = "8A3C2E0F1B6D4C7A9E5F0A1B2C3D4E5F";
	private static final String QQ_TOKEN = "qq_at_5f2a7c19";
	/**
	 * Shared by newUser and the registered names, so phones and names stay distinct across the
	 * tests of one run.
	 */
	private static int serial;

	/**
	 * Kept so a test can pause and resume the same activity, as the head picture upload does.
	 */
	private ActivityController<UserActivity> controller;
	private UserActivity user;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void signOutOfOutsideAccounts() {
		// Clearing both accounts after every test keeps a later outside sign-in or bind tap from
		// finding an account left by an earlier test.
		Weibo.setTestAccount(null, null, null);
		Tencent.setTestAccount(null, null, null);
	}

	@Test
	public void homeMenuOpensEachEntry() throws Exception {
		openHome();
		// Before anyone signs in, the merchant's QR check entry is hidden.
		assertEquals(View.GONE, user.findViewById(R.id.shop_manager_check_or).getVisibility());
		click(R.id.user_point);
		// Points need a signed-in user, so this tap only raises the please-log-in alert.
		assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		signIn(SEED_PHONE, "abc12345");
		assertEquals("逛逛小王", text(R.id.user_sucesslogin_nickname));
		user.onBackPressed();
		assertTrue(shown() instanceof UserHomeFragment);
		click(R.id.user_mylogin);
		assertTrue(shown() instanceof UserLoginSuccessFragment);
		user.onBackPressed();

		// entries and screens are paired by index; each tap must show the matching fragment, and
		// going back must return to the menu.
		int[] entries = { R.id.user_setup, R.id.user_myattention, R.id.user_exchange, R.id.user_point,
				R.id.use_have_exchange_goods, R.id.user_infos };
		Class<?>[] screens = { SetupFragment.class, AttentionFragment.class, ExchangeShopFragment.class,
				PointFragment.class, ExchangeListFragment.class, InfoNotificationFragment.class };
		for (int i = 0; i < entries.length; i++) {
			click(entries[i]);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown()));
			// the screen's own loading ends before the user goes back
			Wait.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			user.onBackPressed();
			assertTrue(shown() instanceof UserHomeFragment);
		}
		click(R.id.user_im_game);
		// The game entry leaves the user centre: it starts the JewelsHome activity instead of
		// showing a fragment.
		assertEquals(JewelsHome.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void extraNamesTheFragment() throws Exception {
		// The fragment extra picks the starting screen by name; executePendingTransactions makes
		// the commit visible to findFragmentByTag.
		Intent intent = new Intent().putExtra("fragment", "UserLoginFragment");
		user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
		user.getSupportFragmentManager().executePendingTransactions();
		assertTrue(user.getSupportFragmentManager().findFragmentByTag("userLoginFragment") instanceof UserLoginFragment);
	}

	@Test
	public void loginMistakesShowTheirMessages() throws Exception {
		openLogin();
		click(R.id.user_login_button);
		// The empty-name toast appears within the click, so it is read without waiting; the wrong
		// password needs the server, so that toast is awaited.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.login_name, SEED_PHONE);
		type(R.id.login_password, "wrong-pass");
		click(R.id.user_login_button);
		waitToast("用户名或密码错误");
	}

	@Test
	public void registerANameThenSeeProfile() throws Exception {
		openLogin();
		click(R.id.user_regist_button);
		assertTrue(shown() instanceof UserRegisteFragment);
		// serial keeps the name unique within the run, for example gg_user_3 on the third
		// increment.
		final String name = "gg_user_" + (++serial);
		type(R.id.name, name);
		click(R.id.user_regist_finish);
		// Polls until the alert shows the initial password that the server holds for this very
		// account, which proves the registration reached the server.
		assertTrue(Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && server().users().get(name) != null && ("您的初始密码是:" + server().users().get(name).password
						+ ",请及时修改密码!").equals(String.valueOf(shadowOf(d).getMessage()));
			}
		}));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(shown() instanceof UserLoginSuccessFragment);
		assertEquals(name, text(R.id.user_sucesslogin_nickname));
		// each account gets its own initial password, not one that the app holds for all
		assertNotEquals("123456", server().users().get(name).password);

		// After signing out, registering the same name again must be refused with the
		// already-registered toast.
		click(R.id.exit);
		click(R.id.user_regist_button);
		type(R.id.name, name);
		click(R.id.user_regist_finish);
		waitToast("该用户名已被注册");
	}

	@Test
	public void resetPasswordWithTheTextedCode() throws Exception {
		// newUser takes the password and returns the generated phone.
		String phone = newUser("oldpass1");
		openLogin();
		click(R.id.reset_password);
		assertTrue(shown() instanceof UserResetPwdFragment);
		type(R.id.user_resetpwd_phone, phone);
		click(R.id.user_resetpwd_vertifycode);
		// Requesting the code goes to the server, which records it in smsCodes under the phone it
		// was sent to.
		waitToast("正在发送验证码，请等待...");
		type(R.id.user_resetpwd_inputcode, "12345x");
		type(R.id.user_resetpwd_newpwd, "newpass2");
		click(R.id.user_resetpwd_commit);
		// A code with a letter in it is refused within the click, before any wait.
		assertEquals("输入的验证码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		// the code resets the number it was sent to, even when the field was changed since
		String other = newUser("otherpw1");
		type(R.id.user_resetpwd_phone, other);
		type(R.id.user_resetpwd_inputcode, server().smsCodes().get(phone));
		click(R.id.user_resetpwd_commit);
		waitToast("密码重置成功...");
		// Only the first phone's password changes; the phone typed later keeps otherpw1.
		assertEquals("newpass2", server().users().get(phone).password);
		assertEquals("otherpw1", server().users().get(other).password);
	}

	@Test
	public void sinaAndQQSignIn() throws Exception {
		// the login waits for the avatar, even where tasks started together run the last one first
		ShadowPausedAsyncTask.overrideExecutor(LAST_STARTED_FIRST);
		Weibo.setTestAccount(WEIBO_UID, "wb_at_77", "3600");
		openLogin();
		click(R.id.user_sina);
		waitShown(UserLoginSuccessFragment.class);
		assertEquals("微博小王", text(R.id.user_sucesslogin_nickname));
		// The Weibo user is stored under "wb" plus the uid, and the avatar URL saved with it must
		// end in .jpg.
		assertEquals(WEIBO_UID, server().users().get("wb" + WEIBO_UID).sinaUid);
		assertTrue(server().users().get("wb" + WEIBO_UID).pictureUrl.endsWith(".jpg"));

		click(R.id.exit);
		Tencent.setTestAccount(QQ_OPENID, QQ_TOKEN, "3600");
		click(R.id.user_tencent);
		waitShown(UserLoginSuccessFragment.class);
		assertEquals("QQ小逛", text(R.id.user_sucesslogin_nickname));
		// The QQ user is stored under "qq" plus the openid, with sex "1" taken from the QQ
		// profile.
		assertEquals("1", server().users().get("qq" + QQ_OPENID).sex);
	}

	@Test
	public void oneKeySignInRegistersTheDevice() throws Exception {
		// ANDROID_ID is pinned so the one-key account is predictable: the device id becomes both
		// login and nickname, with password 123456.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "979b70e444b86aa5");
		openLogin();
		click(R.id.user_quickregist_button);
		waitShown(UserLoginSuccessFragment.class);
		assertEquals("979b70e444b86aa5", text(R.id.user_sucesslogin_nickname));
		assertEquals("123456", server().users().get("979b70e444b86aa5").password);
		// the same device again: already registered, so it is signed in
		click(R.id.exit);
		click(R.id.user_quickregist_button);
		waitShown(UserLoginSuccessFragment.class);
	}

	@Test
	public void profileEditsReachTheServer() throws Exception {
		String phone = newUser("abc12345");
		openLogin();
		signIn(phone, "abc12345");
		State.User u = server().users().get(phone);

		click(R.id.rl_sex);
		// checkBox2 picks the second sex option; the server must store "1" and the profile must
		// show 女.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkBox2).performClick();
		confirmDialog();
		waitToast("性别修改成功");
		assertEquals("1", u.sex);
		assertEquals("女", text(R.id.sex));

		click(R.id.rl_email);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_user_info_et)).setText("not-an-email");
		// An address with no @ or domain must be refused with the format toast; the row is tapped
		// again for a valid address.
		confirmDialog();
		waitToast("邮箱格式不正确");
		click(R.id.rl_email);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_user_info_et)).setText("wang@example.com");
		confirmDialog();
		waitToast("邮箱修改成功");
		assertEquals("wang@example.com", u.email);
		assertEquals("wang@example.com", text(R.id.email));

		click(R.id.user_sucesslogin_nickname);
		assertTrue(shown() instanceof UserModifyNickNameFragment);
		type(R.id.nick_name, "小王改名");
		click(R.id.nick_finish);
		waitToast("昵称修改成功...");
		assertEquals("小王改名", u.nickname);
		assertEquals("小王改名", text(R.id.user_sucesslogin_nickname));

		// Changing the password takes the old one and the new one twice; afterwards the server
		// must hold the new one.
		click(R.id.tv_modifypw);
		assertTrue(shown() instanceof UserModifypwFragment);
		type(R.id.ed_inputold, "abc12345");
		type(R.id.ed_inputnewpw, "xyz98765");
		type(R.id.ed_reinputpw, "xyz98765");
		click(R.id.btn_modifyfinish);
		waitToast("密码修改成功...");
		assertEquals("xyz98765", u.password);
	}

	@Test
	public void headPictureIsUploaded() throws Exception {
		String phone = newUser("abc12345");
		openLogin();
		signIn(phone, "abc12345");
		click(R.id.login_sucess_headimage);
		// The head image opens the photo chooser activity, which is then built from that started
		// intent.
		Intent pick = shadowOf(user).getNextStartedActivity();
		assertEquals(UpLoadHeadPhotoLoginActiivty.class.getName(), pick.getComponent().getClassName());
		UpLoadHeadPhotoLoginActiivty choice = Robolectric.buildActivity(UpLoadHeadPhotoLoginActiivty.class, pick).setup().get();
		choice.findViewById(R.id.photo_choice_album).performClick();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// A 40×30 PNG is registered as the content behind the album URI, so reading the picked
		// picture yields real image bytes.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(choice.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		// receiveResult plays the album's answer, this URI, back into the chooser, which must then
		// finish.
		shadowOf(choice).receiveResult(shadowOf(choice).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picture));
		assertTrue(choice.isFinishing());

		// Pause then resume brings the user centre back to the foreground, as after the chooser
		// closes; the upload toast is awaited only after that.
		controller.pause().resume();
		waitToast("上传成功");
		State.User u = server().users().get(phone);
		// The stored URL contains /upload/head/ followed by the user id and an underscore, and the
		// latest upload's form field is Picture.
		assertTrue(u.pictureUrl.contains("/upload/head/" + u.id + "_"));
		assertEquals("Picture", server().uploads().get(server().uploads().size() - 1).field);
	}

	@Test
	public void bindAndUnbindSinaAndQQ() throws Exception {
		String phone = newUser("abc12345");
		openLogin();
		signIn(phone, "abc12345");
		State.User u = server().users().get(phone);

		// The first tap comes before any Weibo account is set; only the second tap, after
		// setTestAccount, must bind.
		click(R.id.login_sucess_sina_bind);
		Weibo.setTestAccount(WEIBO_UID, "wb_at_99", "3600");
		click(R.id.login_sucess_sina_bind);
		waitToast("新浪微博绑定成功");
		assertEquals(WEIBO_UID, u.sinaUid);
		assertEquals("微博小王", u.sinaNick); // the bind waits for the Weibo profile
		// Tapping the bound row asks to unbind; confirming must clear sinaUid to the empty string.
		click(R.id.login_sucess_sina_bind);
		confirmDialog();
		waitToast("新浪微博解除绑定成功");
		assertEquals("", u.sinaUid);

		Tencent.setTestAccount(QQ_OPENID, QQ_TOKEN, "3600");
		click(R.id.login_sucess_stencent_bind);
		waitToast("qq绑定成功");
		assertEquals(QQ_OPENID, u.qqOpenId);
		assertEquals("QQ小逛", u.qqNick);
		// The same pattern for QQ: a tap on the bound row, then confirming, clears qqOpenId.
		click(R.id.login_sucess_stencent_bind);
		confirmDialog();
		waitToast("qq解除绑定成功");
		assertEquals("", u.qqOpenId);
	}

	@Test
	public void merchantChecksAnExchangeQr() throws Exception {
		openLogin();
		// A seeded merchant account; back on the menu, the QR check entry is visible for it.
		signIn("13900139000", "shop12345");
		user.onBackPressed();
		assertEquals(View.VISIBLE, user.findViewById(R.id.shop_manager_check_or).getVisibility());
		click(R.id.shop_manager_check_or);
		Intent scan = shadowOf(user).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// The QR is drawn by the app's own ORFragment, so the scan decodes exactly what a customer
		// would show.
		Bitmap qr = customerQr("EX20240501001");
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		// handleFrame hands the bitmap to the scanner as a captured frame.
		capture.handleFrame(qr);
		waitToast("验证成功：星巴克中杯拿铁券 兑换成功");
		// The exchange with this code must be marked state "1"; scanning the same QR again must be
		// refused as already used.
		for (State.Exchange x : server().state().exchanges) {
			if (x.code.equals("EX20240501001")) {
				assertEquals("1", x.state);
			}
		}
		capture.handleFrame(qr);
		waitToast("验证失败：该兑换码已使用");
	}

	// ---- helpers ----

	/**
	 * Background tasks started in one step (AsyncTask.execute runs on the main thread) go to one
	 * worker when the step ends, the last started first.
	 */
	private static final Executor LAST_STARTED_FIRST = new Executor() {
		// One worker thread runs tasks one at a time, in the order the drain hands them over.
		private final ExecutorService worker = Executors.newSingleThreadExecutor();
		private final LinkedList<Runnable> step = new LinkedList<Runnable>();

		// push and pop both work at the head of the list, so it acts as a stack: A then B run as B
		// then A. Only a step's first task posts the drain to the main looper; later tasks join
		// the list until that post runs, after the step's code returns. The unsynchronized list
		// relies on every execute call arriving on the main thread.
		public void execute(Runnable task) {
			step.push(task);
			if (step.size() == 1) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// Draining empties the list, so the next execute starts a new step and
						// posts a new drain.
						while (!step.isEmpty()) {
							worker.execute(step.pop());
						}
					}
				});
			}
		}
	};

	/**
	 * The seeded phone the menu test signs in with, together with abc12345, and whose nickname it
	 * checks.
	 */
	private static final String SEED_PHONE = "13800138000";

	/** The customer's exchange QR as ORFragment draws it inside the user centre. */
	private Bitmap customerQr(String code) {
		ORFragment or = new ORFragment();
		Bundle b = new Bundle();
		// The payload is JSON with Type 1 and the exchange code; name, code and time fill the text
		// shown beside the QR.
		b.putString("or", "{\"Type\":\"1\",\"Exchange_Code\":\"" + code + "\"}");
		b.putString("name", "星巴克中杯拿铁券");
		b.putString("code", code);
		b.putString("time", "2024-05-31 23:59:59");
		or.setArguments(b);
		// Placed in the user centre's container so that its view, with the drawn QR, belongs to
		// this activity and can be found by id.
		user.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, or).addToBackStack(null).commit();
		assertEquals("兑换码：" + code, text(R.id.or_code));
		return ((BitmapDrawable) ((ImageView) user.findViewById(R.id.or_iamge)).getDrawable()).getBitmap();
	}

	private static standin.StandInServer server() {
		return AppTestRunner.SERVER;
	}

	/** A user of the server with a unique phone. */
	private static String newUser(String password) {
		// The phone is 1350000 plus 100 + serial padded to four digits; serial 1 gives
		// 13500000101, eleven digits.
		String phone = "1350000" + String.format("%04d", 100 + (++serial));
		server().state().addUser(phone, password);
		return phone;
	}

	/** A fresh user centre showing its menu. */
	private void openHome() {
		// The controller is kept for later lifecycle calls; setup() has already resumed the
		// activity.
		controller = Robolectric.buildActivity(UserActivity.class).setup();
		user = controller.get();
		assertTrue(shown() instanceof UserHomeFragment);
	}

	/** A fresh user centre, its login entry tapped (nobody signed in on the old store). */
	private void openLogin() {
		openHome();
		click(R.id.user_mylogin);
		assertTrue(shown() instanceof UserLoginFragment);
	}

	private void signIn(String name, String password) throws Exception {
		// Taps the login entry only when the login screen is not already shown, so callers may
		// start from either the menu or the login screen.
		if (!(shown() instanceof UserLoginFragment)) {
			click(R.id.user_mylogin);
		}
		type(R.id.login_name, name);
		type(R.id.login_password, password);
		click(R.id.user_login_button);
		waitShown(UserLoginSuccessFragment.class);
	}

	private static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Fragment shown() {
		// Runs queued main-thread work and pending fragment transactions before reading the
		// container, so a fragment committed by the last click is already in place. Every helper
		// that reads the screen goes through here.
		ShadowLooper.idleMainLooper();
		user.getSupportFragmentManager().executePendingTransactions();
		return user.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	private void waitShown(final Class<?> kind) throws Exception {
		assertTrue(kind.getSimpleName() + " shown", Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return kind.isInstance(shown());
			}
		}));
	}

	private void waitToast(final String text) throws Exception {
		// The "got" part of the message is built before polling starts, so on failure it names the
		// toast that was latest when the wait began.
		assertTrue("toast " + text + ", got " + ShadowToast.getTextOfLatestToast(), Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	private void click(int id) {
		// Settling before the click lets the id be found on the current screen; settling after it
		// lets the click's transactions and posts run before the next step.
		shown();
		// A missing id fails as an assertion rather than a NullPointerException on performClick.
		assertNotNull(user.findViewById(id));
		user.findViewById(id).performClick();
		shown();
	}

	private void type(int id, String s) {
		((TextView) user.findViewById(id)).setText(s);
	}

	private String text(int id) {
		shown();
		return ((TextView) user.findViewById(id)).getText().toString();
	}
}
