// Stand-in for the app's backend (not Android code): what the lottery holds. Games with the issue on
// sale and its close time, past draws, bets with their tickets, red packets and the account book.
// The balance is State.User.money (cents); every lottery area moves it through this class. Its
// methods lock the State, as the server does for each call, so a test may call them at any time.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LotteryState {
	/** The salt of the caipiao calls: signcode = md5(id + logintoken + KEY). */
	public static final String KEY = "caipiao_key";

	public static class Game {
		public String lotteryid;
		public String name;
		public String desc;
		public String icon;
		/** in cents */
		public long pool;
		/** Calendar.DAY_OF_WEEK of the draws */
		public int[] days;
		public int hour;
		public int minute;
		/** cents per bet by tier: prizes[0] is the first prize */
		public int[] prizes;
		/** the issue on sale and its close (= draw) time */
		public String issueid;
		public Date close;
	}

	public static class Draw {
		public String lotteryid;
		public String issueid;
		public String opennum;
		public String openawardtime;
		public long pool;
		/** bets that won the first, second and third prize */
		public int firstprize;
		public int twoprize;
		public int threeprize;
	}

	public static class Ticket {
		/** as the app sends it, e.g. "03,07,12,20,31#02,09" or "1,3#5#7" */
		public String betting;
		/** single bets in it */
		public int bets;
		/** false when the lottery centre refused it (not a valid bet) */
		public boolean ok = true;
		/** winning single bets and their prize (cents, times the multiple) */
		public int winning;
		public int win;
	}

	public static class Bet {
		public String pid;
		public String orderid;
		public String userId;
		public String lotteryid;
		public String issueid;
		public int multiple;
		public List<Ticket> tickets = new ArrayList<Ticket>();
		/** price of all tickets (cents) */
		public int amount;
		/** paid from the balance and by the red packet (cents) */
		public int paymoney;
		public int payred;
		public boolean paid;
		public boolean deleted;
		public String ctime;
		public String ptime = "";
		/** "0" not ticketed yet, "3" all tickets issued, "4" none, "5" some */
		public String tradestatus = "0";
		/** "0" waiting for the draw, "1" no win, "2" won */
		public String status = "0";
	}

	public static class Packet {
		public String id;
		/** the packet kind (lottery_packets id) */
		public String packetid;
		public String userId;
		public String detail;
		/** cents */
		public int facevalue;
		public String ctime;
		public String validity;
		/** "1" bought, "0" given */
		public String acttype = "1";
		/** the order it paid */
		public String oid = "";
		public boolean used;
	}

	/** One line of the account book. type: "1" bet, "2" top-up, "3" withdrawal, "4" prize, "5" phone top-up. */
	public static class Entry {
		public String userId;
		public String type;
		/** cents */
		public int money;
		public String orderid;
		public String detail;
		public String ctime;
	}

	private final State state;
	public final Map<String, Game> games = new LinkedHashMap<String, Game>();
	/** newest first */
	public final List<Draw> draws = new ArrayList<Draw>();
	/** by pid */
	public final Map<String, Bet> bets = new LinkedHashMap<String, Bet>();
	public final List<Packet> packets = new ArrayList<Packet>();
	public final List<Entry> book = new ArrayList<Entry>();
	/** bank cards and phone credit / data top-ups (LotteryAccountApi) */
	public final LotteryAccountApi.Accounts accounts = new LotteryAccountApi.Accounts();
	/** the newest client version and where to get it (System/update) */
	public String clientVersion;
	public String clientUrl;
	private int nextPid = 1;
	private int nextPacket = 1;

	public LotteryState(State state) {
		this.state = state;
		Date now = new Date();
		for (JsonElement e : state.list("lottery_games")) {
			JsonObject o = e.getAsJsonObject();
			Game g = new Game();
			g.lotteryid = Json.str(o, "lotteryid");
			g.name = Json.str(o, "name");
			g.desc = Json.str(o, "desc");
			g.icon = Json.str(o, "icon");
			g.pool = o.get("pool").getAsLong();
			g.days = ints(o, "drawdays");
			String[] t = Json.str(o, "drawtime").split(":");
			g.hour = Integer.parseInt(t[0]);
			g.minute = Integer.parseInt(t[1]);
			g.prizes = ints(o, "prizes");
			g.close = nextDraw(g, now);
			g.issueid = issueOf(g, g.close);
			games.put(g.lotteryid, g);
			// The seed's past draws of the game, newest first, take the issues before the one on sale.
			Date time = g.close;
			for (JsonElement d : state.list("lottery_draws")) {
				JsonObject s = d.getAsJsonObject();
				if (g.lotteryid.equals(Json.str(s, "lotteryid"))) {
					time = prevDraw(g, time);
					Draw draw = new Draw();
					draw.lotteryid = g.lotteryid;
					draw.issueid = issueOf(g, time);
					draw.opennum = Json.str(s, "opennum");
					draw.openawardtime = format(time);
					draw.pool = g.pool;
					draw.firstprize = s.get("firstprize").getAsInt();
					draw.twoprize = s.get("twoprize").getAsInt();
					draw.threeprize = s.get("threeprize").getAsInt();
					draws.add(draw);
				}
			}
		}
		JsonObject client = state.seed.has("lottery_client") ? state.seed.getAsJsonObject("lottery_client") : new JsonObject();
		clientVersion = Json.str(client, "version");
		clientUrl = Json.str(client, "url");
		// Packets the seeded users hold: got_days_ago days ago, valid for the kind's days.
		for (JsonElement e : state.list("lottery_user_packets")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.user(Json.str(o, "login"));
			Calendar got = Calendar.getInstance();
			got.add(Calendar.DAY_OF_MONTH, -o.get("got_days_ago").getAsInt());
			givePacket(u, Json.str(o, "packetid"), got.getTime(), "0");
		}
	}

	private static int[] ints(JsonObject o, String key) {
		int[] r = new int[o.getAsJsonArray(key).size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = o.getAsJsonArray(key).get(i).getAsInt();
		}
		return r;
	}

	public static String format(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	private static boolean drawDay(Game g, Calendar c) {
		for (int d : g.days) {
			if (c.get(Calendar.DAY_OF_WEEK) == d) {
				return true;
			}
		}
		return false;
	}

	/** The first draw of the game after the given time. */
	public static Date nextDraw(Game g, Date after) {
		Calendar c = Calendar.getInstance();
		c.setTime(after);
		c.set(Calendar.HOUR_OF_DAY, g.hour);
		c.set(Calendar.MINUTE, g.minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		while (!c.getTime().after(after) || !drawDay(g, c)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTime();
	}

	/** The draw of the game before the given draw. */
	public static Date prevDraw(Game g, Date before) {
		Calendar c = Calendar.getInstance();
		c.setTime(before);
		do {
			c.add(Calendar.DAY_OF_MONTH, -1);
		} while (!drawDay(g, c));
		return c.getTime();
	}

	/** Issue number of a draw: two-digit year and the draw's number in that year, e.g. "25042". */
	public static String issueOf(Game g, Date draw) {
		Calendar c = Calendar.getInstance();
		c.setTime(draw);
		int n = 0;
		Calendar d = Calendar.getInstance();
		d.clear();
		d.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1);
		while (d.get(Calendar.DAY_OF_YEAR) <= c.get(Calendar.DAY_OF_YEAR) && d.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
			if (drawDay(g, d)) {
				n++;
			}
			d.add(Calendar.DAY_OF_MONTH, 1);
		}
		return String.format("%02d%03d", c.get(Calendar.YEAR) % 100, n);
	}

	// ---- accounts ----

	/**
	 * The user of a call's token, or null (the callers answer "5004"). The id, when sent (uid or id),
	 * must be the token's user. Top-ups and packet purchases marked paid since the last call are
	 * credited first.
	 */
	public State.User user(Call c) {
		synchronized (state) {
			settle();
			State.User u = state.userByToken(c.get("logintoken"));
			String id = c.first("uid", "id");
			if (u != null && id != null && !u.id.equals(id)) {
				return null;
			}
			return u;
		}
	}

	/** True unless the call sent a signcode that is not md5(id + logintoken + KEY). */
	public static boolean signed(Call c) {
		String sign = c.get("signcode");
		return sign == null || sign.equals(State.md5(c.first("uid", "id") + c.get("logintoken") + KEY));
	}

	/** Credits the top-ups ("cp_recharge") and hands out the packets ("cp_packet") paid since the last look. */
	public void settle() {
		synchronized (state) {
			for (State.Order o : state.orders.values()) {
				if (!o.paid || o.fields.containsKey("settled") || !o.kind.startsWith("cp_")) {
					continue;
				}
				State.User u = state.userById(o.userId);
				if (o.kind.equals("cp_recharge")) {
					u.money += o.amount;
					addEntry(u, "2", o.amount, "", "账户充值");
				} else if (o.kind.equals("cp_packet")) {
					givePacket(u, o.fields.get("packetid"), new Date(), "1");
				}
				o.fields.put("settled", "1");
			}
		}
	}

	public Entry addEntry(State.User u, String type, int money, String orderid, String detail) {
		synchronized (state) {
			Entry e = new Entry();
			e.userId = u.id;
			e.type = type;
			e.money = money;
			e.orderid = orderid;
			e.detail = detail;
			e.ctime = State.now();
			book.add(0, e);
			return e;
		}
	}

	// ---- red packets ----

	public Packet givePacket(State.User u, String kind, Date got, String acttype) {
		synchronized (state) {
			JsonObject k = state.find("lottery_packets", "id", kind);
			Packet p = new Packet();
			p.id = String.valueOf(nextPacket++);
			p.packetid = kind;
			p.userId = u.id;
			p.detail = Json.str(k, "detail");
			p.facevalue = k.get("facevalue").getAsInt();
			p.ctime = format(got);
			Calendar until = Calendar.getInstance();
			until.setTime(got);
			until.add(Calendar.DAY_OF_MONTH, k.get("validity").getAsInt());
			p.validity = format(until.getTime());
			p.acttype = acttype;
			packets.add(p);
			return p;
		}
	}

	public boolean usable(Packet p) {
		synchronized (state) {
			return !p.used && p.validity.compareTo(State.now()) > 0;
		}
	}

	/** The user's packets that can still pay (usable) or not (used or expired). */
	public List<Packet> packets(State.User u, boolean usable) {
		synchronized (state) {
			List<Packet> r = new ArrayList<Packet>();
			for (Packet p : packets) {
				if (p.userId.equals(u.id) && usable(p) == usable) {
					r.add(p);
				}
			}
			return r;
		}
	}

	// ---- bets ----

	/** A new unpaid bet of the issue on sale: tickets split at "@", priced at 2 yuan a bet times the multiple. */
	public Bet newBet(State.User u, Game g, int multiple, String items) {
		synchronized (state) {
			Bet b = new Bet();
			b.pid = String.valueOf(nextPid++);
			b.orderid = "CP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Integer.parseInt(b.pid));
			b.userId = u.id;
			b.lotteryid = g.lotteryid;
			b.issueid = g.issueid;
			b.multiple = multiple;
			b.ctime = State.now();
			for (String item : items.split("@")) {
				Ticket t = new Ticket();
				t.betting = item;
				List<String> singles = singles(g.lotteryid, item);
				t.bets = singles == null ? count(g.lotteryid, item) : singles.size();
				t.ok = singles != null && singles.size() > 0;
				b.tickets.add(t);
				b.amount += t.bets * 200 * multiple;
			}
			b.paymoney = b.amount;
			bets.put(b.pid, b);
			return b;
		}
	}

	/**
	 * Pays an unpaid bet from the balance, the packet (may be null) paying its face value first.
	 * Only the tickets the centre takes are charged. Returns false when the balance is too low.
	 */
	public boolean pay(Bet b, State.User u, Packet p) {
		synchronized (state) {
			int price = 0;
			int taken = 0;
			for (Ticket t : b.tickets) {
				if (t.ok) {
					price += t.bets * 200 * b.multiple;
					taken++;
				}
			}
			int red = p == null ? 0 : Math.min(p.facevalue, price);
			if (u.money < price - red) {
				return false;
			}
			u.money -= price - red;
			b.paymoney = price - red;
			b.payred = red;
			b.paid = true;
			b.ptime = State.now();
			b.tradestatus = taken == b.tickets.size() ? "3" : taken == 0 ? "4" : "5";
			if (p != null && red > 0) {
				p.used = true;
				p.oid = b.orderid;
			}
			if (b.paymoney > 0) {
				addEntry(u, "1", b.paymoney, b.orderid, games.get(b.lotteryid).name + "第" + b.issueid + "期投注");
			}
			return true;
		}
	}

	/** "true" once an unpaid bet's issue has closed. */
	public String outtime(Bet b) {
		synchronized (state) {
			return !b.paid && !b.issueid.equals(games.get(b.lotteryid).issueid) ? "true" : "false";
		}
	}

	public Draw drawOf(String lotteryid, String issueid) {
		synchronized (state) {
			for (Draw d : draws) {
				if (d.lotteryid.equals(lotteryid) && d.issueid.equals(issueid)) {
					return d;
				}
			}
			return null;
		}
	}

	/**
	 * Test hook (the lottery centre's draw): closes the issue on sale with these numbers (format of
	 * the app's draw strings: "01,02,03,04,05#06,07", "1,2,3"), settles its paid bets, credits the
	 * prizes and opens the next issue.
	 */
	public Draw draw(String lotteryid, String opennum) {
		synchronized (state) {
			Game g = games.get(lotteryid);
			Draw d = new Draw();
			d.lotteryid = lotteryid;
			d.issueid = g.issueid;
			d.opennum = opennum;
			d.openawardtime = format(g.close);
			d.pool = g.pool;
			for (Bet b : bets.values()) {
				if (!b.paid || !b.lotteryid.equals(lotteryid) || !b.issueid.equals(d.issueid)) {
					continue;
				}
				int won = 0;
				for (Ticket t : b.tickets) {
					if (!t.ok) {
						continue;
					}
					for (String single : singles(lotteryid, t.betting)) {
						int tier = tier(lotteryid, opennum, single);
						if (tier > 0) {
							t.winning += b.multiple;
							t.win += g.prizes[tier - 1] * b.multiple;
							d.firstprize += tier == 1 ? b.multiple : 0;
							d.twoprize += tier == 2 ? b.multiple : 0;
							d.threeprize += tier == 3 ? b.multiple : 0;
						}
					}
					won += t.win;
				}
				b.status = won > 0 ? "2" : "1";
				if (won > 0) {
					State.User u = state.userById(b.userId);
					u.money += won;
					addEntry(u, "4", won, b.orderid, g.name + "第" + b.issueid + "期中奖");
				}
			}
			draws.add(0, d);
			g.close = nextDraw(g, g.close);
			g.issueid = issueOf(g, g.close);
			return d;
		}
	}

	// ---- the games' rules ----

	private static int positions(String lotteryid) {
		return "qxc".equals(lotteryid) ? 7 : "plw".equals(lotteryid) ? 5 : 3;
	}

	/** Single bets of one ticket as the app counts them (C(reds,5) x C(blues,2), or the product of the digits per place). */
	private static int count(String lotteryid, String betting) {
		if ("dlt".equals(lotteryid)) {
			String[] part = betting.split("#");
			return part.length != 2 ? 0 : choose(part[0].split(",").length, 5) * choose(part[1].split(",").length, 2);
		}
		int n = 1;
		for (String place : places(betting)) {
			n *= place.split(",").length;
		}
		return n;
	}

	private static int choose(int n, int k) {
		int r = 1;
		for (int i = 0; i < k; i++) {
			r = r * (n - i) / (i + 1);
		}
		return n < k ? 0 : r;
	}

	/** Places of a digit ticket: "1,2,3" (one digit each) or "1,3#5#7" (places at "#"). */
	private static String[] places(String betting) {
		return betting.contains("#") ? betting.split("#", -1) : betting.split(",", -1);
	}

	/**
	 * The ticket's single bets ("01,03,07,12,20#02,09" / "1,3,5"), or null when it is not a valid
	 * bet of the game (numbers out of range or repeated, too few, wrong number of places).
	 */
	public static List<String> singles(String lotteryid, String betting) {
		List<String> r = new ArrayList<String>();
		try {
			if ("dlt".equals(lotteryid)) {
				String[] part = betting.split("#");
				List<String> reds = numbers(part[0], 1, 35);
				List<String> blues = numbers(part[1], 1, 12);
				if (part.length != 2 || reds == null || blues == null || reds.size() < 5 || blues.size() < 2) {
					return null;
				}
				for (String front : combinations(reds, 5)) {
					for (String back : combinations(blues, 2)) {
						r.add(front + "#" + back);
					}
				}
				return r;
			}
			String[] places = places(betting);
			if (places.length != positions(lotteryid)) {
				return null;
			}
			r.add("");
			for (String place : places) {
				List<String> digits = numbers(place, 0, 9);
				if (digits == null || digits.size() == 0) {
					return null;
				}
				List<String> next = new ArrayList<String>();
				for (String head : r) {
					for (String digit : digits) {
						next.add(head.length() == 0 ? String.valueOf(Integer.parseInt(digit)) : head + "," + Integer.parseInt(digit));
					}
				}
				r = next;
			}
			return r;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Comma-separated distinct numbers within [min, max], or null. */
	private static List<String> numbers(String s, int min, int max) {
		List<String> r = new ArrayList<String>();
		for (String n : s.split(",")) {
			int v = Integer.parseInt(n.trim());
			if (v < min || v > max || r.contains(n.trim())) {
				return null;
			}
			r.add(n.trim());
		}
		return r;
	}

	private static List<String> combinations(List<String> from, int k) {
		List<String> r = new ArrayList<String>();
		if (k == 0) {
			r.add("");
			return r;
		}
		for (int i = 0; i + k <= from.size(); i++) {
			for (String rest : combinations(from.subList(i + 1, from.size()), k - 1)) {
				r.add(rest.length() == 0 ? from.get(i) : from.get(i) + "," + rest);
			}
		}
		return r;
	}

	/**
	 * Prize tier (1 = first) of one single bet against the draw, 0 for none. 大乐透: front and back
	 * hits (5+2 first ... 3+0, 1+2, 2+1, 0+2 ninth); 七星彩: longest run of places hit (7 first ... 2
	 * sixth); 排列三 and 排列五: every place hit.
	 */
	public static int tier(String lotteryid, String opennum, String single) {
		if ("dlt".equals(lotteryid)) {
			int red = hits(opennum.split("#")[0], single.split("#")[0]);
			int blue = hits(opennum.split("#")[1], single.split("#")[1]);
			int[][] tiers = { { 5, 2, 1 }, { 5, 1, 2 }, { 5, 0, 3 }, { 4, 2, 4 }, { 4, 1, 5 }, { 3, 2, 6 }, { 4, 0, 7 },
					{ 3, 1, 8 }, { 2, 2, 8 }, { 3, 0, 9 }, { 1, 2, 9 }, { 2, 1, 9 }, { 0, 2, 9 } };
			for (int[] t : tiers) {
				if (t[0] == red && t[1] == blue) {
					return t[2];
				}
			}
			return 0;
		}
		String[] open = opennum.split(",");
		String[] mine = single.split(",");
		int run = 0;
		int best = 0;
		for (int i = 0; i < open.length; i++) {
			run = Integer.parseInt(open[i].trim()) == Integer.parseInt(mine[i].trim()) ? run + 1 : 0;
			best = Math.max(best, run);
		}
		if ("qxc".equals(lotteryid)) {
			return best >= 2 ? 8 - best : 0;
		}
		return best == open.length ? 1 : 0;
	}

	private static int hits(String open, String mine) {
		int n = 0;
		for (String o : open.split(",")) {
			for (String m : mine.split(",")) {
				if (Integer.parseInt(o.trim()) == Integer.parseInt(m.trim())) {
					n++;
				}
			}
		}
		return n;
	}
}
