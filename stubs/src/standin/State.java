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
		public int score;
		public int money;
		public String createTime;
		public String lastLoginTime = "";
		/** ids of the seed "news" this user has read */
		public Set<String> readNews = new LinkedHashSet<String>();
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

	public synchronized Map<String, Integer> cart(String userId) {
		Map<String, Integer> m = carts.get(userId);
		if (m == null) {
			m = new LinkedHashMap<String, Integer>();
			carts.put(userId, m);
		}
		return m;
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
