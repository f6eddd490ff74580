// Stand-in for the app's backend (not Android code): everything the server holds, in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The seed (read once from seed.json) plus what the calls change: users and their tokens, the SMS
 * codes sent, orders, follows, push registrations and uploaded files. The server handles one call
 * at a time while holding this object's lock; the public synchronized methods take the same lock.
 */
public class State {

	public static class User {
		public String id;
		public String login;
		public String password;
		public String nickname;
		public String token = "";
		public String type = "5";
		public String sex = "0";
		public String birthday = "";
		public String email = "";
		public String pictureUrl = "";
		/** the old user centre's phone field (null: the login name, when that is a phone) */
		public String mobilePhone;
		/** the bound Sina Weibo and QQ accounts ("" when none) */
		public String sinaUid = "", sinaNick = "", sinaToken = "", sinaExpire = "";
		public String qqOpenId = "", qqNick = "", qqToken = "", qqExpire = "";
		/** shops a merchant user (type "2"/"3") manages, ","-separated, as the app splits them */
		public String shopIds = "";
		public int score;
		public int money;
		public String createTime;
		public String lastLoginTime = "";
		/** ids of the seed "news" this user has read */
		public Set<String> readNews = new LinkedHashSet<String>();
		/** the POS profile's other fields (Personal/PersonalEdit): realname, address, occupation, wchat, phone */
		public Map<String, String> profile = new LinkedHashMap<String, String>();
	}

	public static class Order {
		public String num;
		public String userId;
		public String kind;
		/** in cents */
		public int amount;
		public boolean paid;
		public String createTime;
		public Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	/** Goods got in the points shop: redeemed with points (ExchageProduct_v2) or bought (a Type "3" product). */
	public static class Exchange {
		/** the exchange code the user shows (in the QR) to claim the goods */
		public String code;
		public String userId;
		public String productId;
		/** the product's Type: "1"/"2" paid with points, "3" bought */
		public String type;
		/** "0" not claimed yet, "1" claimed */
		public String state = "0";
		/** a bought product's order (paid when the order is), else null */
		public String orderNum;
		public String time;
	}

	public static class Upload {
		public String mod;
		public String act;
		public String field;
		public String filename;
		public String contentType;
		public byte[] data;
	}

	public final JsonObject seed;
	/** by login name (the phone number) */
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** login token to user id */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** phone to the last code sent to it */
	public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** by order number */
	public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** user id to followed things: "gg:ShopID", "brand:BrandID", "pos:shop id" */
	public final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** push registrations (Members/pushRegiste fields), latest last */
	public final List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
	public final List<Upload> uploads = new ArrayList<Upload>();
	/** user id to the goods in the cart: goods id -> count */
	public final Map<String, Map<String, Integer>> carts = new HashMap<String, Map<String, Integer>>();
	/** the lottery (caipiao): games, draws, bets, red packets, the account book (balance = User.money) */
	public final LotteryState lottery;
	/** user id to the delivery addresses (id, acceptname, contact, zipcode, address, tag "1" = default...) */
	public final Map<String, List<Map<String, String>>> addresses = new HashMap<String, List<Map<String, String>>>();

	/** points-shop goods, latest last */
	public final List<Exchange> exchanges = new ArrayList<Exchange>();
	/** user id to the points history (Memo, Point, CreateTime), latest last */
	public final Map<String, List<Map<String, String>>> scoreLogs = new HashMap<String, List<Map<String, String>>>();
	/** feedback sent from the settings (UserID, Content, CreateTime), latest last */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** chats of users with POS shops, oldest first: {user, shopid, sendtype 1 shop / 2 user, type 0 text / 1 picture, content, time (s), read} */
	public final List<JsonObject> chats = new ArrayList<JsonObject>();
	/** titled notes users sent to POS shops (Information/News) */
	public final List<JsonObject> shopNotes = new ArrayList<JsonObject>();
	/** info-centre messages of each user id (first from the seed's "info_user"); deleted ones are removed */
	public final Map<String, List<JsonObject>> userInfos = new HashMap<String, List<JsonObject>>();
	/** ids already pushed, per device (DeviceSN) or per user id */
	public final Map<String, Set<String>> pushed = new HashMap<String, Set<String>>();

	private final Random random = new Random();
	private int nextUserId = 10001;
	private int nextOrder = 1;

	public State(JsonObject seed) {
		this.seed = seed;
		for (JsonElement e : list("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = addUser(o.get("login").getAsString(), o.get("password").getAsString());
			if (o.has("nickname")) {
				u.nickname = o.get("nickname").getAsString();
			}
			if (o.has("score")) {
				u.score = o.get("score").getAsInt();
			}
			if (o.has("money")) {
				u.money = o.get("money").getAsInt();
			}
		}
		lottery = new LotteryState(this);
	}

	/** Reads the seed from -Dstandin.seed, else stubs/data/seed.json under the working directory, else the class path. */
	public static JsonObject loadSeed() throws Exception {
		String prop = System.getProperty("standin.seed");
		InputStream in = null;
		if (prop != null) {
			in = new FileInputStream(prop);
		} else if (new File("stubs/data/seed.json").isFile()) {
			in = new FileInputStream("stubs/data/seed.json");
		} else {
			in = State.class.getResourceAsStream("/seed.json");
			if (in == null) {
				in = State.class.getResourceAsStream("/stubs/data/seed.json");
			}
		}
		if (in == null) {
			throw new IllegalStateException("seed.json not found (working dir, -Dstandin.seed or class path)");
		}
		JsonObject seed = read(in);
		// Each area may keep its own part of the seed beside seed.json (stubs/data/<area>.json).
		File[] parts = new File(prop != null ? new File(prop).getAbsoluteFile().getParent() : "stubs/data").listFiles();
		if (parts != null) {
			for (File f : parts) {
				if (f.getName().endsWith(".json") && !f.getName().equals("seed.json")) {
					for (Map.Entry<String, JsonElement> e : read(new FileInputStream(f)).entrySet()) {
						seed.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		return seed;
	}

	private static JsonObject read(InputStream in) throws IOException {
		Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(r).getAsJsonObject();
		} finally {
			r.close();
		}
	}

	/** A seed list, or an empty one. */
	public JsonArray list(String name) {
		if (seed.has(name) && seed.get(name).isJsonArray()) {
			return seed.getAsJsonArray(name);
		}
		return new JsonArray();
	}

	/**
	 * Test hook: the rows of a seed list as plain maps (nested values as JSON text), for tests that
	 * run the app in another class loader and so cannot share Gson's types with the server.
	 */
	public synchronized List<Map<String, String>> rows(String name) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (JsonElement e : list(name)) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				row.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
			rows.add(row);
		}
		return rows;
	}

	/** Test hook: adds a row, given as JSON text, to a seed list (creating the list if needed). */
	public synchronized void addRow(String name, String json) {
		if (!seed.has(name)) {
			seed.add(name, new JsonArray());
		}
		seed.getAsJsonArray(name).add(JsonParser.parseString(json));
	}

	/** The first object of a seed list whose key has this value, or null. */
	public JsonObject find(String list, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}

	public synchronized User addUser(String login, String password) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.login = login;
		u.password = password;
		u.nickname = login;
		u.createTime = now();
		users.put(login, u);
		return u;
	}

	public synchronized User user(String login) {
		return login == null ? null : users.get(login);
	}

	public synchronized User userById(String id) {
		for (User u : users.values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The user holding this token, or null for a wrong, old or empty token. */
	public synchronized User userByToken(String token) {
		if (token == null || !tokens.containsKey(token)) {
			return null;
		}
		return userById(tokens.get(token));
	}

	/** Issues a new token to the user (earlier ones, e.g. of another device, keep working). */
	public synchronized String login(User u) {
		u.token = "tk_" + UUID.randomUUID().toString().replace("-", "");
		u.lastLoginTime = now();
		tokens.put(u.token, u.id);
		return u.token;
	}

	/** Ends every session of the user (after a password change). */
	public synchronized void logoutAll(User u) {
		tokens.values().removeAll(Collections.singleton(u.id));
		u.token = "";
	}

	/** A fresh six-digit code for the phone, kept until it is used. */
	public synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** True when the code is the last one sent to the phone. The handler removes it once used. */
	public synchronized boolean checkSmsCode(String phone, String code) {
		return phone != null && code != null && code.equals(smsCodes.get(phone));
	}

	public synchronized Order addOrder(String userId, String kind, int amount) {
		Order o = new Order();
		o.num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
		o.userId = userId;
		o.kind = kind;
		o.amount = amount;
		o.createTime = now();
		orders.put(o.num, o);
		return o;
	}

	/** Test hook: marks an order paid. Nothing in the server does this by itself. */
	public synchronized boolean markPaid(String num) {
		Order o = orders.get(num);
		if (o == null) {
			return false;
		}
		o.paid = true;
		return true;
	}

	public synchronized Set<String> follows(String userId) {
		Set<String> s = follows.get(userId);
		if (s == null) {
			s = new LinkedHashSet<String>();
			follows.put(userId, s);
		}
		return s;
	}

	/** Adds (or with a negative value takes) points and writes the line the points history shows. */
	public synchronized void addScore(User u, int points, String memo) {
		u.score += points;
		List<Map<String, String>> log = scoreLogs.get(u.id);
		if (log == null) {
			log = new ArrayList<Map<String, String>>();
			scoreLogs.put(u.id, log);
		}
		Map<String, String> line = new LinkedHashMap<String, String>();
		line.put("Memo", memo);
		line.put("Point", (points > 0 ? "+" : "") + points);
		line.put("CreateTime", now());
		log.add(line);
	}

	public synchronized Map<String, Integer> cart(String userId) {
		Map<String, Integer> m = carts.get(userId);
		if (m == null) {
			m = new LinkedHashMap<String, Integer>();
			carts.put(userId, m);
		}
		return m;
	}

	public synchronized List<Map<String, String>> addresses(String userId) {
		List<Map<String, String>> l = addresses.get(userId);
		if (l == null) {
			l = new ArrayList<Map<String, String>>();
			addresses.put(userId, l);
		}
		return l;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
