/*
 * Robolectric tests that drive the member screens as real activities against a local server, which
 * the tests both seed and inspect. Each test first signs a fresh account in with newUser. It then
 * puts data on the server directly, through State, MessageApi or pos, builds the screen, and polls
 * conditions with waitFor until the asynchronous replies have landed. It then checks both what the
 * views show and what the server recorded. Each started intent is taken off the shadow activity
 * with next, and the following screen is built from that same intent, so every hop between screens
 * is checked. The public static helpers at the end poll, click, read text and call the server, and
 * other test classes depend on how they behave.
 */
package xyz.belnenix.cloudpos.p.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.caipiao.MainActivity;
import com.garvario.caipiao.R;
import com.garvario.caipiao.SignIn;
import com.garvario.caipiao.Wait;
import com.garvario.guangguang.MyAttentionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;
import standin.AppTestRunner;
import standin.MessageApi;
import standin.State;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.p.fragment.MsgShopListFragment;
import xyz.belnenix.cloudposlib.bases.BaseApplication;
import xyz.belnenix.cloudposlib.beans.PushMsg;
import xyz.belnenix.cloudposlib.views.LoadingDialog;

/** The Me tab, the message centre, chat with a shop, a note to a shop and the profile. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

	// ---- jobs ----

	@Test
	public void meTabShowsFollowedShopCountAndOpensItsScreens() throws Exception {
		// The sign-in comes first, so every screen built afterwards loads with this account's
		// token.
		State.User u = newUser("13600160001");
		// Two follows are made straight on the server, so the Me tab must count exactly 2.
		pos(u.token, "Show", "Attent", "shopid", "1");
		pos(u.token, "Show", "Attent", "shopid", "3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_my).performClick();
		// The count arrives asynchronously after the tab switch, so it is polled rather than read
		// once.
		waitFor(text(main, R.id.tv_guanzhu, "关注商户：2"));
		assertEquals("13600160001", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		main.findViewById(R.id.tv_guanzhu).performClick();
		// next fails when nothing was started and takes the intent off the queue, so each click is
		// checked against its own intent.
		assertEquals(MyAttentionActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.tv_data).performClick();
		assertEquals(InfosActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void messageCentreListsNoticesAndChatsAndRefreshesOnEvent() throws Exception {
		State.User u = newUser("13600160002");
		// The message is seeded before the activity is built, so the first load must already
		// contain this conversation.
		MessageApi.shopSays(AppTestRunner.SERVER.state(), u.id, "2", "新品到店，欢迎选购");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_life_service).performClick();
		// Without running the pending transactions, the tab fragment tagged tid3 may not exist yet
		// and findFragmentByTag would return null.
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().findFragmentByTag("tid3").getView().findViewById(R.id.btn_life_message).performClick();
		Intent centre = next(main);
		// The centre is a GeneralSubActivity that hosts the fragment class named in key_class, so
		// the host is built from the started intent.
		assertEquals(MsgListFragment.class.getName(), centre.getStringExtra("key_class"));
		GeneralSubActivity a = Robolectric.buildActivity(GeneralSubActivity.class, centre).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.list_view);
		// The 2 rows are the notices entry and the chat with shop 2, and the screen text must show
		// both.
		waitFor(rows(list, 2));
		String shown = screen(list);
		assertTrue(shown, shown.contains("商户通知") && shown.contains("欢迎使用逛逛") && shown.contains("优衣库(万象城店)")
				&& shown.contains("新品到店，欢迎选购"));

		MessageApi.shopSays(AppTestRunner.SERVER.state(), u.id, "1", "龙井到货了");
		// The list grows to 3 rows only if the fragment reloads on this event, and the newer
		// conversation lands at row 1, below the notices row.
		EventBus.getDefault().post(MsgListFragment.EVENT_MSG_REFRESH);
		waitFor(rows(list, 3));
		// Asking the adapter for a fresh row, with no view to reuse, reads its data whether or not
		// the list has been laid out.
		assertTrue(screen(list.getAdapter().getView(1, null, list)).contains("龙井到货了"));

		// Row 1 is the chat with shop 1, so the chat intent carries receiver 1 and that shop's
		// title.
		click(list, 1);
		Intent chat = next(a);
		assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("receiver"));
		assertEquals("茶香铺子", chat.getStringExtra("title"));
		click(list, 0);
		// Row 0, the notices entry, opens a second host with the shop notice list.
		GeneralSubActivity notices = Robolectric.buildActivity(GeneralSubActivity.class, next(a)).setup().get();
		assertTrue(notices.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MsgShopListFragment);
		ListView noticeList = (ListView) notices.findViewById(R.id.list_view);
		waitFor(rows(noticeList, 2));
		assertTrue(screen(noticeList).contains("万象城全场满300减50"));
		// Loading the notice list is what marks notices 501 and 502 read on the server.
		assertTrue(u.readNews.contains("501") && u.readNews.contains("502"));
	}

	@Test
	public void chatShowsHistoryAndSendsEmojiTextAndAPhoto() throws Exception {
		State.User u = newUser("13600160003");
		// The history holds 1 message whose face is written as a bracketed code.
		MessageApi.shopSays(AppTestRunner.SERVER.state(), u.id, "1", "您好[1f60a]");
		Intent in = new Intent().putExtra("title", "茶香铺子").putExtra("receiver", "1");
		final ChatDetailActivity a = Robolectric.buildActivity(ChatDetailActivity.class, in).setup().get();
		assertEquals("茶香铺子", ((TextView) a.findViewById(R.id.title)).getText().toString());
		final ListView list = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
		waitFor(rows(list, 1));

		EditText edit = (EditText) a.findViewById(android.R.id.edit);
		edit.setText("龙井多少钱");
		a.findViewById(R.id.send_btn).performClick();
		GridView faces = (GridView) ((ViewGroup) a.findViewById(R.id.layout_emoji)).getChildAt(0);
		// The face shows in the edit box as 1 ImageSpan, but the content check below shows it
		// reaches the server as its bracket code appended to the text.
		click(faces, 0);
		assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
		a.findViewById(R.id.send_image).performClick();
		waitFor(rows(list, 2));
		JsonObject sent = lastChat(u);
		assertEquals("龙井多少钱[1f60a]", sent.get("content").getAsString());
		// Type 0 marks a text message, and the picture sent later is type 1.
		assertEquals(0, sent.get("type").getAsInt());

		a.findViewById(R.id.send_btn).performClick();
		a.findViewById(R.id.send_image).performClick();
		// After a send, the same two clicks leave the picture panel visible instead of sending
		// again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_send_img).getVisibility());
		a.findViewById(R.id.rl_photo).performClick();
		// The album is opened for a result, which the test answers with a file Uri from picture().
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
		// A LoadingDialog stays up while the picture uploads, before the new row appears.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		waitFor(rows(list, 3));
		assertEquals(1, lastChat(u).get("type").getAsInt());
		// The upload's form field is checked on the most recent entry, because earlier tests may
		// have uploaded too.
		assertEquals("chatpic", AppTestRunner.SERVER.uploads().get(AppTestRunner.SERVER.uploads().size() - 1).field);
	}

	@Test
	public void noteToShopIsCheckedThenSent() throws Exception {
		State.User u = newUser("13600160004");
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("id", "2")).setup().get();
		((EditText) a.findViewById(R.id.et_content)).setText("什么时候有货");
		// With no title, the first check fails at once with a toast, before any request is made.
		a.findViewById(R.id.bt_send).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_biaoti)).setText("咨询");
		((EditText) a.findViewById(R.id.et_content)).setText("有货吗");
		a.findViewById(R.id.bt_send).performClick();
		// The content here has 3 characters, below the 5 to 80 range the toast names.
		assertEquals("内容留言5~80个字", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_content)).setText("请问L码什么时候有货？");
		// The content now has 11 characters, inside the range, so the note is sent and the screen
		// finishes on success.
		a.findViewById(R.id.bt_send).performClick();
		waitFor(toast("发送成功"));
		assertTrue(a.isFinishing());
		List<?> notes = AppTestRunner.SERVER.state().shopNotes;
		// The server keeps notes as objects whose toString is JSON, so the newest one is parsed
		// back.
		JsonObject note = JsonParser.parseString(notes.get(notes.size() - 1).toString()).getAsJsonObject();
		assertEquals(u.id, note.get("user").getAsString());
		assertEquals("2", note.get("shopid").getAsString());
		assertEquals("请问L码什么时候有货？", note.get("content").getAsString());
	}

	@Test
	public void profileIsShownAndEditedWithSexBirthdayAndHeadPicture() throws Exception {
		State.User u = newUser("13600160005");
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// The profile loads asynchronously, so the phone text is polled.
		waitFor(text(info, R.id.tv_phone, "13600160005"));
		info.findViewById(R.id.right_button).performClick();
		Intent edit = next(info);
		assertEquals(InfosActivity.class.getName(), edit.getComponent().getClassName());
		InfosActivity a = Robolectric.buildActivity(InfosActivity.class, edit).setup().get();
		waitFor(text(a, R.id.tv_phone, "13600160005"));

		((EditText) a.findViewById(R.id.tv_name)).setText("王小明");
		// Choosing rb_woman is saved as sex "2" and shown later as female.
		a.findViewById(R.id.rb_woman).performClick();
		a.findViewById(R.id.start_time_btn).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May and the text becomes 1990-05-20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the date listener update tv_years before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-05-20", ((TextView) a.findViewById(R.id.tv_years)).getText().toString());

		a.findViewById(R.id.iv_headp).performClick();
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 of the chooser takes the album path, which is followed by a crop request.
		shadowOf(choose).clickOnItem(1);
		Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture()));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The crop writes to the EXTRA_OUTPUT Uri, so the test puts a PNG there itself and answers
		// with no data, because the app already knows the file.
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(cropped.getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);

		((EditText) a.findViewById(R.id.tv_email)).setText("wang@");
		a.findViewById(R.id.right_button).performClick();
		// A malformed address is rejected with a toast and nothing is saved.
		waitFor(toast("邮箱格式不正确"));
		((EditText) a.findViewById(R.id.tv_email)).setText("wang@example.com");
		a.findViewById(R.id.right_button).performClick();
		waitFor(toast("修改成功"));
		assertTrue(a.isFinishing());
		assertEquals("2", u.sex);
		assertEquals("1990-05-20", u.birthday);
		assertEquals("王小明", u.profile.get("realname"));
		// The head picture is uploaded and stored under /img/head/.
		assertTrue(u.pictureUrl.startsWith("/img/head/"));

		// A new InfoActivity rereads the server, which proves the edits were saved rather than
		// only shown.
		InfoActivity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
		waitFor(text(again, R.id.tv_gender, "女"));
		assertEquals("1990-05-20", ((TextView) again.findViewById(R.id.tv_year)).getText().toString());
	}

	@Test
	public void pushOpensTheScreenItNames() throws Exception {
		newUser("13600160006");
		// Push type 16 opens the notices host, 11 opens the chat with the shop named in the push,
		// and 41 and 42 open coupons with flag 1 and flag 2 plus the push's id.
		assertEquals(MsgShopListFragment.class.getName(), pushed("16", null).getStringExtra("key_class"));
		Intent chat = pushed("11", null);
		assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("receiver"));
		assertEquals("优衣库(万象城店)", chat.getStringExtra("title"));
		Intent coupon = pushed("41", "401");
		assertEquals(CouponListActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("flag"));
		assertEquals("401", coupon.getStringExtra("id"));
		assertEquals("2", pushed("42", "402").getStringExtra("flag"));
	}

	// ---- rules and errors ----

	@Test
	public void expiredSignInShowsTheServersMessage() throws Exception {
		State.User u = newUser("13600160007");
		// The server drops the token while the app still holds it, so the first request gets the
		// expired sign-in reply and its message is shown.
		AppTestRunner.SERVER.state().logoutAll(u);
		Intent centre = new Intent().putExtra("key_class", MsgListFragment.class.getName());
		Robolectric.buildActivity(GeneralSubActivity.class, centre).setup();
		waitFor(toast("登录失效，请重新登录"));
	}

	@Test
	public void chatToAnUnknownShopShowsTheServersMessage() throws Exception {
		newUser("13600160008");
		// Receiver 999 is not a shop, so the send fails with the server's message.
		Intent in = new Intent().putExtra("title", "?").putExtra("receiver", "999");
		ChatDetailActivity a = Robolectric.buildActivity(ChatDetailActivity.class, in).setup().get();
		((EditText) a.findViewById(android.R.id.edit)).setText("在吗");
		a.findViewById(R.id.send_btn).performClick();
		a.findViewById(R.id.send_image).performClick();
		waitFor(toast("商户不存在"));
	}

	// ---- helpers (also used by FollowsTest and MessageCentreTest) ----

	/** A new account signed in through the app's login (done once the member holds its token). */
	public static State.User newUser(String phone) throws Exception {
		// The account is created on the server before the app signs in. Sign-in finishes
		// asynchronously, so the member's token is polled until it equals the server's.
		final State.User u = AppTestRunner.SERVER.state().addUser(phone, "pw123456");
		SignIn.as(phone, "pw123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return u.token.equals(BaseApplication.getMember().getLogintoken());
			}
		});
		return u;
	}

	/**
	 * Builds the push payload MainActivity receives at launch, always naming shop 2, and returns
	 * the first activity it starts from it; type picks the screen and id is passed along.
	 */
	private static Intent pushed(String type, String id) {
		PushMsg.CustomContent c = new PushMsg.CustomContent();
		c.type = type;
		c.id = id;
		c.shopid = "2";
		c.shopname = "优衣库(万象城店)";
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("CustomContent", c);
		return next(Robolectric.buildActivity(MainActivity.class, in).setup().get());
	}

	/** The user's last chat message as the server holds it. */
	private static JsonObject lastChat(State.User u) {
		// Scans every stored chat in order and keeps the last one from this user, so the result is
		// the newest message, or null when there is none.
		JsonObject last = null;
		for (Object o : (List<?>) AppTestRunner.SERVER.state().chats) {
			JsonObject m = JsonParser.parseString(o.toString()).getAsJsonObject();
			if (u.id.equals(m.get("user").getAsString())) {
				last = m;
			}
		}
		return last;
	}

	/** A picture in the album (a file the picker hands back). */
	static Uri picture() throws Exception {
		File f = File.createTempFile("album", ".png");
		writePicture(f);
		return Uri.fromFile(f);
	}

	static void writePicture(File f) throws Exception {
		FileOutputStream o = new FileOutputStream(f);
		// The picture is a 40 by 30 bitmap saved as PNG, which ignores the quality value of 100.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}

	public static Intent next(Activity a) {
		Intent in = shadowOf(a).getNextStartedActivity();
		assertNotNull(in);
		return in;
	}

	public static void waitFor(Callable<Boolean> c) throws Exception {
		// Fails the test when Wait.until returns false.
		assertTrue(Wait.until(c));
	}

	public static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	public static Callable<Boolean> text(final Activity a, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Running pending transactions lets views from freshly added fragments be found;
				// until then v may be null.
				if (a instanceof FragmentActivity) {
					((FragmentActivity) a).getSupportFragmentManager().executePendingTransactions();
				}
				View v = a.findViewById(id);
				return v != null && text.equals(((TextView) v).getText().toString());
			}
		};
	}

	public static Callable<Boolean> rows(final AdapterView<?> list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is null until the screen has set one, and the count must match
				// exactly.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	public static void click(AdapterView<?> list, int position) {
		// The row is built fresh and passed with its position and the adapter's item id, as a tap
		// would deliver them to the listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	/** A long press on a row, as the list sees it (laid out first so the row exists). */
	public static void longClick(AdapterView<?> list, int position) {
		// Measuring and laying out at 480 by 4000 creates the rows as children, and the child
		// index is the position minus the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		assertTrue(list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick());
	}

	/** All text under a view (adapter rows too), one piece a line. */
	public static String screen(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// Invisible and gone views are skipped together with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		// Adapter views are walked through their adapter rather than their children, so rows that
		// were never laid out still count. The else keeps rows from being added twice.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A PosRequest call made straight to the server (what another screen of the app sends). */
	public static JsonObject pos(String token, String mod, String act, String... kv) throws Exception {
		// Keys and the token go in unencoded and each value is URL-encoded. kv alternates key and
		// value, so an odd count throws at kv[i + 1].
		StringBuilder b = new StringBuilder("mod=" + mod + "&act=" + act + "&logintoken=" + token);
		for (int i = 0; i < kv.length; i += 2) {
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		return JsonParser.parseString(send("/pos", b.toString())).getAsJsonObject();
	}

	/** A guangguang module call made straight to the server: its reply entry. */
	public static JsonObject gg(String path, String mod, String act, String... kv) throws Exception {
		// For example, gg(p, "A", "B", "k", "v") posts JsonString set to the encoded
		// [{"Mod":"A","Act":"B","Content":{"k":"v"}}] and returns element 0 of the reply array.
		JsonObject content = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			content.addProperty(kv[i], kv[i + 1]);
		}
		JsonObject entry = new JsonObject();
		entry.addProperty("Mod", mod);
		entry.addProperty("Act", act);
		entry.add("Content", content);
		JsonArray req = new JsonArray();
		req.add(entry);
		String reply = send(path, "JsonString=" + URLEncoder.encode(req.toString(), "UTF-8"));
		return JsonParser.parseString(reply).getAsJsonArray().get(0).getAsJsonObject();
	}

	private static String send(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppTestRunner.SERVER.getUrl() + path).openConnection();
		// Enabling output makes HttpURLConnection send a POST, with the body written next.
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// getInputStream throws on an HTTP error status, so such a reply fails the calling test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Bytes are collected first and decoded once at the end, so multi-byte UTF-8 characters
		// are never split.
		for (int n; (n = in.read()) >= 0;) {
			out.write(n);
		}
		return out.toString("UTF-8");
	}
}
