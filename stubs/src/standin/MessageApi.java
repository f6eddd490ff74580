// Stand-in for the app's backend (not Android code): the POS member's message centre (shop notices
// and chats with shops), notes to a shop, and the member's profile.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi {
	private final State state;
	private StandInServer server;
	private int nextPicture = 1;

	public MessageApi(State state) {
		this.state = state;
		// The seed's chat history ({login, shopid, sendtype, type, content, time "yyyy-MM-dd HH:mm:ss"}).
		for (JsonElement e : state.list("chat_history")) {
			JsonObject h = e.getAsJsonObject();
			State.User u = state.user(Json.str(h, "login"));
			if (u != null) {
				state.chats.add(chat(u.id, Json.str(h, "shopid"), h.get("sendtype").getAsInt(), h.get("type").getAsInt(),
						Json.str(h, "content"), seconds(Json.str(h, "time"))));
			}
		}
	}

	public void register(StandInServer s) {
		server = s;
		s.pos("Release/Message_v1", this::notices);
		s.pos("News/listNew_v1", this::chatList);
		s.pos("Communication/details", this::chatDetails);
		s.pos("Information/illegal", this::sendChat);
		s.pos("Information/News", this::sendNote);
		s.pos("Personal/PersonalInfo", this::personalInfo);
		s.pos("Personal/PersonalEdit", this::personalEdit);
	}

	/** Unread messages shops sent to the user (for Shopping/getNewsCount). */
	static int unreadChats(State state, String userId) {
		int n = 0;
		for (JsonObject m : state.chats) {
			if (userId.equals(Json.str(m, "user")) && m.get("sendtype").getAsInt() == 1 && !m.get("read").getAsBoolean()) {
				n++;
			}
		}
		return n;
	}

	/** Test hook: the shop (the merchant side, another app) writes to the user. */
	public static void shopSays(State state, String userId, String shopId, String content) {
		synchronized (state) {
			state.chats.add(chat(userId, shopId, 1, 0, content, System.currentTimeMillis() / 1000L));
		}
	}

	private static JsonObject chat(String userId, String shopId, int sendtype, int type, String content, long time) {
		return Json.obj("user", userId, "shopid", shopId, "sendtype", sendtype, "type", type, "content", content,
				"time", time, "read", sendtype == 2);
	}

	private static long seconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000L;
		} catch (ParseException e) {
			return System.currentTimeMillis() / 1000L;
		}
	}

	/** ChatMsgBean: {time, type, sendtype, content}. */
	private static JsonObject msgBean(JsonObject m) {
		return Json.pick(m, "time", "type", "sendtype", "content");
	}

	/**
	 * {phone, pageindex, pagesize, type} -> the platform's notices of that type, newest first, as
	 * InformationBean {shopid, shopname, tite, content, time, listpic, isread, releasenum (unread
	 * before this call)}; the page listed counts as read from then on.
	 */
	JsonObject notices(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("news")) {
			JsonObject n = e.getAsJsonObject();
			if (c.empty("type") || c.get("type").equals(Json.str(n, "type"))) {
				all.add(n);
			}
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Json.str(b, "ctime").compareTo(Json.str(a, "ctime"));
			}
		});
		int unread = 0;
		for (JsonObject n : all) {
			if (!u.readNews.contains(Json.str(n, "id"))) {
				unread++;
			}
		}
		JsonArray rows = new JsonArray();
		for (JsonObject n : all) {
			JsonObject shop = state.find("shops", "id", Json.str(n, "shopid"));
			rows.add(Json.obj("id", Json.str(n, "id"), "shopid", Json.str(n, "shopid"),
					"shopname", shop == null ? "逛逛" : Json.str(shop, "shopname"),
					"listpic", shop == null ? "" : Json.str(shop, "listpic"), "tite", Json.str(n, "title"),
					"content", Json.str(n, "content"), "time", Json.str(n, "ctime"),
					"isread", u.readNews.contains(Json.str(n, "id")) ? 1 : 0, "releasenum", unread));
		}
		JsonArray page = Json.page(rows, c);
		for (JsonElement e : page) {
			u.readNews.add(Json.str(e.getAsJsonObject(), "id"));
		}
		return Json.posOk("成功", page);
	}

	/**
	 * {pageindex, pagesize} -> the user's chats, one InformationBean per shop {shopid, shopname,
	 * listpic, content (last message), time (s), newsnum (unread from the shop)}, latest first.
	 */
	JsonObject chatList(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
		for (JsonObject m : state.chats) {
			if (!u.id.equals(Json.str(m, "user"))) {
				continue;
			}
			String shopId = Json.str(m, "shopid");
			JsonObject row = byShop.remove(shopId);
			if (row == null) {
				JsonObject shop = state.find("shops", "id", shopId);
				row = Json.obj("shopid", shopId, "shopname", Json.str(shop, "shopname"), "listpic", Json.str(shop, "listpic"),
						"newsnum", 0);
			}
			row.addProperty("content", m.get("type").getAsInt() == 1 ? "[图片]" : Json.str(m, "content"));
			row.addProperty("time", String.valueOf(m.get("time").getAsLong()));
			if (m.get("sendtype").getAsInt() == 1 && !m.get("read").getAsBoolean()) {
				row.addProperty("newsnum", row.get("newsnum").getAsInt() + 1);
			}
			// The shop goes to the end: the map ends with the latest chat.
			byShop.put(shopId, row);
		}
		JsonArray rows = new JsonArray();
		List<JsonObject> list = new ArrayList<JsonObject>(byShop.values());
		Collections.reverse(list);
		for (JsonObject r : list) {
			rows.add(r);
		}
		return Json.posOk("成功", Json.page(rows, c));
	}

	/**
	 * {shopid, starttime | endtime, pagesize}: the last pagesize messages of the chat before
	 * starttime (history) or after endtime (0: from the start), oldest first, as ChatDetailBean
	 * {listpic (shop), user_pic_assetid (user), info}. The shop's messages count as read.
	 */
	JsonObject chatDetails(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		JsonObject shop = state.find("shops", "id", c.get("shopid"));
		if (shop == null) {
			return Json.posErr("商户不存在");
		}
		long start = c.empty("starttime") ? 0 : Long.parseLong(c.get("starttime"));
		long end = c.empty("endtime") ? 0 : Long.parseLong(c.get("endtime"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : state.chats) {
			long t = m.get("time").getAsLong();
			if (u.id.equals(Json.str(m, "user")) && Json.str(shop, "id").equals(Json.str(m, "shopid"))
					&& (start == 0 || t < start) && t > end) {
				found.add(m);
			}
		}
		int size = c.getInt("pagesize", 20);
		JsonArray info = new JsonArray();
		for (int i = Math.max(0, found.size() - size); i < found.size(); i++) {
			info.add(msgBean(found.get(i)));
		}
		for (JsonObject m : found) {
			m.addProperty("read", true);
		}
		return Json.posOk("成功", Json.obj("listpic", Json.str(shop, "listpic"), "user_pic_assetid", u.pictureUrl, "info", info));
	}

	/**
	 * {shopid, type "0", content} or {shopid, type "1"} + file part chatpic: the user's message to
	 * the shop, echoed as the stored ChatMsgBean (a picture's content is its link).
	 */
	JsonObject sendChat(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		if (state.find("shops", "id", c.get("shopid")) == null) {
			return Json.posErr("商户不存在");
		}
		int type = c.getInt("type", 0);
		String content;
		if (type == 1) {
			State.Upload pic = c.files.get("chatpic");
			if (pic == null) {
				return Json.posErr("请选择图片");
			}
			content = serve("/img/chat/" + (nextPicture++) + ".jpg", pic);
		} else {
			content = c.get("content", "").trim();
			if (content.length() == 0) {
				return Json.posErr("消息不能为空");
			}
		}
		JsonObject m = chat(u.id, c.get("shopid"), 2, type, content, System.currentTimeMillis() / 1000L);
		state.chats.add(m);
		return Json.posOk("发送成功", msgBean(m));
	}

	/** A link on this server that answers with the uploaded file's bytes. */
	private String serve(String path, final State.Upload file) {
		server.path(path, new StandInServer.PathHandler() {
			public Reply handle(Call call) {
				return new Reply(200, file.contentType == null ? "image/jpeg" : file.contentType, file.data);
			}
		});
		return path;
	}

	/** {title, content (5-80 characters), shopid}: a note to the shop, kept in shopNotes. */
	JsonObject sendNote(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		String title = c.get("title", "").trim();
		String content = c.get("content", "").trim();
		if (title.length() == 0 || content.length() < 5 || content.length() > 80) {
			return Json.posErr("标题不能为空，内容5~80个字");
		}
		if (state.find("shops", "id", c.get("shopid")) == null) {
			return Json.posErr("商户不存在");
		}
		state.shopNotes.add(Json.obj("user", u.id, "shopid", c.get("shopid"), "title", title, "content", content,
				"time", State.now()));
		return Json.posOk("发送成功", null);
	}

	/** InfoBean: {head_pic, birthday, sex, realname, address, occupation, email, phone, wchat}. */
	private JsonObject infoBean(State.User u) {
		Map<String, String> p = u.profile;
		return Json.obj("head_pic", u.pictureUrl, "birthday", u.birthday, "sex", u.sex,
				"realname", p.containsKey("realname") ? p.get("realname") : "", "address", p.containsKey("address") ? p.get("address") : "",
				"occupation", p.containsKey("occupation") ? p.get("occupation") : "", "email", u.email,
				"phone", p.containsKey("phone") ? p.get("phone") : u.login, "wchat", p.containsKey("wchat") ? p.get("wchat") : "");
	}

	JsonObject personalInfo(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		return Json.posOk("成功", infoBean(u));
	}

	/**
	 * Multipart {phone, realname, sex "0"/"1"/"2", birthday yyyy-MM-dd, address, occupation, email,
	 * wchat} + optional file part head_pic: the new profile.
	 */
	JsonObject personalEdit(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		String birthday = c.get("birthday", "").trim();
		String email = c.get("email", "").trim();
		if (birthday.length() > 0 && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return Json.posErr("生日格式不正确");
		}
		if (email.length() > 0 && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Json.posErr("邮箱格式不正确");
		}
		if (c.get("sex") != null && c.get("sex").matches("[012]")) {
			u.sex = c.get("sex");
		}
		u.birthday = birthday;
		u.email = email;
		for (String k : new String[] { "realname", "address", "occupation", "wchat", "phone" }) {
			u.profile.put(k, c.get(k, "").trim());
		}
		State.Upload head = c.files.get("head_pic");
		if (head != null) {
			u.pictureUrl = serve("/img/head/" + u.id + "_" + (nextPicture++) + ".jpg", head);
		}
		return Json.posOk("修改成功", infoBean(u));
	}
}
