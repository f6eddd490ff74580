// Stand-in for the app's backend (not Android code): the lottery (caipiao) calls of the hall, the
// draws, bets and their payment, orders, top-ups and red packets, plus the payment page the Alipay
// top-up opens. State: LotteryState (state.lottery); seed: stubs/data/lottery.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies are {"Code","Message","DetailInfo"} (the server adds "Act"). Codes the app handles:
 * "0000" done, "5004" login expired (wrong token or id), "1014" balance too low, "1015" refused
 * (issue closed, order not payable), "9999" bad signcode or request.
 */
public class LotteryApi {
	private final State state;
	private final LotteryState lottery;

	public LotteryApi(State state) {
		this.state = state;
		this.lottery = state.lottery;
	}

	public void register(StandInServer s) {
		s.cp("Query/TypeQuery", this::typeQuery);
		s.cp("Event/firstPageList", this::firstPageList);
		s.cp("System/getnavpic", this::navPics);
		s.cp("System/update", this::update);
		s.cp("Query/OpenAwardNumQuery", this::openAwardNum);
		s.cp("Query/BeforeOrderAwardQuery", this::beforeOrderAward);
		s.cp("User/AutoLogin", this::autoLogin);
		s.cp("User/HistoryQuery", this::historyQuery);
		s.cp("User/GetRedPacketUseList", this::usablePackets);
		s.cp("User/GetRedPacketDisUseList", this::unusablePackets);
		s.cp("User/OrderDel", this::orderDel);
		s.cp("Trade/LotteryRequest", this::lotteryRequest);
		s.cp("Trade/Payment", this::payment);
		s.cp("Query/OrderQuery", this::orderQuery);
		s.cp("Query/FaildOrderQuery", this::faildOrderQuery);
		s.cp("Query/GetPacketList", this::packetList);
		s.cp("Trade/PayPacket", this::payPacket);
		s.cp("Recharge/Pay", this::recharge);
		s.path("/caipiao/alipay", this::alipayPage);
	}

	static JsonObject ok(Object detail) {
		return Json.obj("Code", "0000", "Message", "成功, 系统处理正常", "DetailInfo", detail);
	}

	static JsonObject fail(String code, String message) {
		return Json.obj("Code", code, "Message", message);
	}

	/** The signed-in caller, or null when the token / id is wrong (answer expired()). */
	private State.User user(Call c) {
		return lottery.user(c);
	}

	private static JsonObject expired() {
		return fail("5004", "登录已失效，请重新登录");
	}

	private static JsonObject badSign() {
		return fail("9999", "签名校验失败");
	}

	/** A seed object with every key of the list filled ("" where the seed has none). */
	private static JsonObject fill(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, Json.str(o, k));
		}
		return r;
	}

	// ---- hall ----

	/** {} -> each game with the issue on sale, its close time, pool and the pool as text. */
	JsonObject typeQuery(Call c) {
		JsonArray out = new JsonArray();
		for (LotteryState.Game g : lottery.games.values()) {
			String desc = g.pool > 0 ? "奖池" + g.pool / 100 + "元" : g.desc;
			out.add(Json.obj("lotteryid", g.lotteryid, "issueid", g.issueid, "desc", desc,
					"openawardtime", LotteryState.format(g.close), "pool", String.valueOf(g.pool), "icon", g.icon));
		}
		return ok(out);
	}

	/** {pageindex, pagesize, devicetype} -> that page of the headlines. */
	JsonObject firstPageList(Call c) {
		JsonArray all = new JsonArray();
		for (JsonElement e : state.list("lottery_notices")) {
			all.add(fill(e.getAsJsonObject(), "id", "title", "content", "admin", "ctime", "devicetype", "starttime",
					"endtime", "num", "radmin", "rtime", "status"));
		}
		return ok(Json.page(all, c));
	}

	/** {devicetype} -> the hall's advert pictures. */
	JsonObject navPics(Call c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("lottery_navpics")) {
			out.add(fill(e.getAsJsonObject(), "id", "url", "thumb"));
		}
		return ok(out);
	}

	/** {devicetype, Version} -> isupdate "true" and the download url when a newer client is out. */
	JsonObject update(Call c) {
		boolean newer = compareVersions(lottery.clientVersion, c.get("Version", "")) > 0;
		return ok(Json.obj("isupdate", newer ? "true" : "false", "url", newer ? c.baseUrl + lottery.clientUrl : ""));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p - q;
			}
		}
		return 0;
	}

	// ---- draws ----

	private JsonObject draw(LotteryState.Draw d) {
		LotteryState.Game g = lottery.games.get(d.lotteryid);
		return Json.obj("lotteryid", d.lotteryid, "issueid", d.issueid, "openawardtime", d.openawardtime, "desc", g.desc,
				"opennum", d.opennum, "pool", String.valueOf(d.pool), "firstprize", String.valueOf(d.firstprize),
				"twoprize", String.valueOf(d.twoprize), "threeprize", String.valueOf(d.threeprize), "icon", g.icon);
	}

	/** {} -> the latest draw of each game. */
	JsonObject openAwardNum(Call c) {
		JsonArray out = new JsonArray();
		for (LotteryState.Game g : lottery.games.values()) {
			for (LotteryState.Draw d : lottery.draws) {
				if (d.lotteryid.equals(g.lotteryid)) {
					out.add(draw(d));
					break;
				}
			}
		}
		return ok(out);
	}

	/** {lotteryid, pageindex, pagesize} -> that page of the game's draws, newest first. */
	JsonObject beforeOrderAward(Call c) {
		JsonArray all = new JsonArray();
		for (LotteryState.Draw d : lottery.draws) {
			if (d.lotteryid.equals(c.get("lotteryid"))) {
				all.add(draw(d));
			}
		}
		return ok(Json.page(all, c));
	}

	// ---- account ----

	/** {id, logintoken, signcode} -> the account (LoginInfo keys) with its balance in cents. */
	JsonObject autoLogin(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		JsonObject m = UserApi.member(u);
		m.addProperty("redpacket", String.valueOf(lottery.packets(u, true).size()));
		return ok(m);
	}

	private String lotteryName(String lotteryid) {
		return lottery.games.get(lotteryid).name;
	}

	/** {id, logintoken, type, pageindex, pagesize[, signcode]} -> that page of the user's orders, newest first. */
	JsonObject historyQuery(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		List<LotteryState.Bet> mine = new ArrayList<LotteryState.Bet>(lottery.bets.values());
		JsonArray all = new JsonArray();
		for (int i = mine.size() - 1; i >= 0; i--) {
			LotteryState.Bet b = mine.get(i);
			if (b.userId.equals(u.id) && !b.deleted) {
				all.add(Json.obj("id", b.pid, "orderid", b.orderid, "lotteryname", lotteryName(b.lotteryid),
						"issueid", b.issueid, "orderpaymoney", String.valueOf(b.paymoney),
						"orderpayred", String.valueOf(b.payred), "uid", u.id, "ctime", b.ctime,
						"ispay", b.paid ? "1" : "0", "ptime", b.ptime, "tradestatus", b.tradestatus, "backtime", "",
						"devicetype", "2", "channelid", "", "ordertime", String.valueOf(b.multiple), "status", b.status,
						"drawback", "0", "outtime", lottery.outtime(b), "issurepay", b.paid ? "1" : "0"));
			}
		}
		return ok(Json.page(all, c));
	}

	private JsonArray packets(State.User u, boolean usable) {
		JsonArray out = new JsonArray();
		for (LotteryState.Packet p : lottery.packets(u, usable)) {
			out.add(Json.obj("id", p.id, "packetid", p.packetid, "ctime", p.ctime, "acttype", p.acttype, "uid", u.id,
					"oid", p.oid, "status", p.used ? "1" : usable ? "0" : "2", "orderid", p.oid, "detail", p.detail,
					"facevalue", String.valueOf(p.facevalue), "validity", p.validity));
		}
		return out;
	}

	/** {uid, logintoken, signcode} -> the user's packets that can pay. */
	JsonObject usablePackets(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		return LotteryState.signed(c) ? ok(packets(u, true)) : badSign();
	}

	/** {uid, logintoken, signcode} -> the user's used and expired packets. */
	JsonObject unusablePackets(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		return LotteryState.signed(c) ? ok(packets(u, false)) : badSign();
	}

	// ---- bets and orders ----

	/** The caller's bet named by pid, or null. */
	private LotteryState.Bet bet(State.User u, String pid) {
		LotteryState.Bet b = pid == null ? null : lottery.bets.get(pid);
		return b != null && b.userId.equals(u.id) && !b.deleted ? b : null;
	}

	/** Pays b; "1014" (the bet stays unpaid) when the balance is too low. */
	private JsonObject pay(State.User u, LotteryState.Bet b, LotteryState.Packet p) {
		if (!lottery.pay(b, u, p)) {
			return fail("1014", "账户余额不足，请充值");
		}
		return Json.obj("Code", "0000", "Message", "投注成功", "DetailInfo",
				Json.obj("orderid", b.orderid, "pid", b.pid, "money", String.valueOf(u.money)));
	}

	/**
	 * {uid, logintoken, lotteryid, issueid, devicetype, ordertime (multiple), orderitem (tickets at
	 * "@"), id (red packet), signcode}: stores the bet and pays it from the balance.
	 */
	JsonObject lotteryRequest(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		LotteryState.Game g = lottery.games.get(c.get("lotteryid"));
		if (g == null || c.empty("orderitem")) {
			return fail("9999", "投注内容有误");
		}
		if (!g.issueid.equals(c.get("issueid"))) {
			return fail("1015", "第" + c.get("issueid") + "期已截止销售，当前为第" + g.issueid + "期");
		}
		LotteryState.Packet p = null;
		for (LotteryState.Packet x : lottery.packets(u, true)) {
			if (x.id.equals(c.get("id"))) {
				p = x;
			}
		}
		LotteryState.Bet b = lottery.newBet(u, g, Math.max(1, c.getInt("ordertime", 1)), c.get("orderitem"));
		return pay(u, b, p);
	}

	/** {uid, logintoken, pid, signcode}: pays an unpaid order of the issue on sale. */
	JsonObject payment(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		LotteryState.Bet b = bet(u, c.get("pid"));
		if (b == null || b.paid) {
			return fail("1015", "订单不存在或已支付");
		}
		if ("true".equals(lottery.outtime(b))) {
			return fail("1015", "订单已过期");
		}
		return pay(u, b, null);
	}

	/** {uid, logintoken, orderid, signcode} -> one row per ticket of the order. */
	JsonObject orderQuery(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		LotteryState.Bet b = null;
		for (LotteryState.Bet x : lottery.bets.values()) {
			if (x.orderid.equals(c.get("orderid")) && x.userId.equals(u.id) && !x.deleted) {
				b = x;
			}
		}
		if (b == null) {
			return fail("1015", "订单不存在");
		}
		LotteryState.Draw d = lottery.drawOf(b.lotteryid, b.issueid);
		JsonArray out = new JsonArray();
		for (LotteryState.Ticket t : b.tickets) {
			out.add(Json.obj("betting", t.betting, "issueid", b.issueid, "lotteryid", b.lotteryid,
					"opennum", d == null ? "" : d.opennum, "orderpayred", String.valueOf(b.payred),
					"winmoney", String.valueOf(t.win), "winning", String.valueOf(t.winning),
					"type", String.valueOf(t.bets), "ordertime", String.valueOf(b.multiple), "ctime", b.ctime,
					"isaward", t.win > 0 ? "1" : "0", "issurepay", b.paid ? "1" : "0", "tradestatus", b.tradestatus,
					"outtime", lottery.outtime(b), "pid", b.pid, "orderpaymoney", String.valueOf(b.paymoney),
					"status", b.status, "orderid", b.orderid, "num", String.valueOf(t.bets), "sedtime", b.ptime));
		}
		return ok(out);
	}

	/** {pid, groupid, uid, logintoken, signcode} -> the order's tickets the centre refused. */
	JsonObject faildOrderQuery(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		LotteryState.Bet b = bet(u, c.get("pid"));
		if (b == null) {
			return fail("1015", "订单不存在");
		}
		JsonArray out = new JsonArray();
		for (LotteryState.Ticket t : b.tickets) {
			if (b.paid && !t.ok) {
				out.add(Json.obj("ordertime", String.valueOf(b.multiple), "lotteryid", b.lotteryid, "betting", t.betting));
			}
		}
		return ok(out);
	}

	/** {uid, logintoken, pid, signcode}: removes an order from the user's list; one waiting for its draw stays. */
	JsonObject orderDel(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		LotteryState.Bet b = bet(u, c.get("pid"));
		if (b == null) {
			return fail("1015", "订单不存在");
		}
		if (b.paid && !"4".equals(b.tradestatus) && "0".equals(b.status)) {
			return fail("1015", "订单待开奖，不能删除");
		}
		b.deleted = true;
		return ok(null);
	}

	// ---- red packets for sale, top-ups ----

	/** {} -> the red packets for sale (money = price, facevalue, validity in days; cents). */
	JsonObject packetList(Call c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("lottery_packets")) {
			out.add(fill(e.getAsJsonObject(), "id", "type", "name", "score", "money", "detail", "icon", "ctime", "cuser",
					"chktime", "chkuser", "status", "starttime", "endtime", "recommend", "facevalue", "validity"));
		}
		return ok(out);
	}

	/** An unpaid payment order and how to pay it: tn (UnionPay) and the Alipay page's url. */
	private JsonObject paymentOrder(Call c, State.User u, String kind, int amount, String packetid) {
		State.Order o = state.addOrder(u.id, kind, amount);
		o.fields.put("platform", c.get("platform", ""));
		if (packetid != null) {
			o.fields.put("packetid", packetid);
		}
		return ok(Json.obj("tn", o.num, "paydata", "", "url", c.baseUrl + "/caipiao/alipay?tn=" + o.num));
	}

	/** {uid, logintoken, platform, packetid}: an unpaid purchase of the packet (paid ones are handed out). */
	JsonObject payPacket(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		JsonObject k = state.find("lottery_packets", "id", c.get("packetid"));
		if (k == null) {
			return fail("1015", "红包不存在");
		}
		return paymentOrder(c, u, "cp_packet", k.get("money").getAsInt(), c.get("packetid"));
	}

	/** {uid, logintoken, platform, amount (cents), signcode}: an unpaid top-up (paid ones are credited). */
	JsonObject recharge(Call c) {
		State.User u = user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		int amount = c.getInt("amount", 0);
		if (amount <= 0) {
			return fail("9999", "充值金额有误");
		}
		return paymentOrder(c, u, "cp_recharge", amount, null);
	}

	/**
	 * The Alipay cashier page of a payment order (?tn=): what it pays and whether it is paid. A paid
	 * order links back with "result=success"; "clickout" leaves the page.
	 */
	Reply alipayPage(Call c) {
		State.Order o = state.orders.get(c.get("tn", ""));
		if (o == null || !o.kind.startsWith("cp_")) {
			return Reply.text(404, "text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
		}
		String what = o.kind.equals("cp_recharge") ? "账户充值" : "购买红包";
		String link = o.paid
				? "<a href=\"" + c.baseUrl + "/caipiao/alipay?tn=" + o.num + "&result=success\">完成</a>"
				: "<p>等待付款</p>";
		return Reply.text(200, "text/html; charset=utf-8", "<html><body><h3>支付宝</h3><p>" + what + " "
				+ o.amount / 100 + "." + String.format("%02d", o.amount % 100) + "元</p><p>订单号 " + o.num + "</p>"
				+ link + "<a href=\"" + c.baseUrl + "/caipiao/alipay?tn=" + o.num + "&clickout=1\">返回商户</a></body></html>");
	}
}
