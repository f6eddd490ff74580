// Stand-in for the app's backend (not Android code): the lottery (caipiao) account calls of the
// member centre: the account book, points log, identity, password, bank cards and withdrawals, and
// the phone credit and mobile data top-ups paid from the balance. State: LotteryState (balance =
// State.User.money, the account book) and its accounts (cards, top-ups); the identity is kept in
// State.User.profile (realname, phone, idcard, cardtype). Seed: stubs/data/lottery_account.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Replies are {"Code","Message","DetailInfo"} (the server adds "Act"). Codes: "0000" done, "5004"
 * login expired (wrong token or id), "1014" balance too low, "1015" refused, "9999" bad signcode
 * or request.
 */
public class LotteryAccountApi {

	/** A bank card bound for withdrawals. */
	public static class Card {
		public String id;
		public String userId;
		/** the bank's id in lottery_banks */
		public String type;
		public String cardid;
		public boolean isDefault;
	}

	/** A phone credit ("mobile") or mobile data ("flow") top-up paid from the balance. */
	public static class TopUp {
		public String id;
		public String kind;
		public String userId;
		public String mobileno;
		public String proid;
		/** paid (cents) */
		public int amount;
		/** data top-ups: the bundle ("100M") and where it counts ("全国" / "省内") */
		public String flow = "";
		public String region = "";
		public String orderid;
		public String ctime;
		/** "1" paid from the balance */
		public String ispay = "1";
		public String issurepay = "1";
		/** "1" sent to the carrier and not done yet ("3" done, "4" failed) */
		public String tradestatus = "1";
		public String successTime = "";
	}

	/** The cards and top-ups of all users, oldest first. */
	public static class Accounts {
		public final List<Card> cards = new ArrayList<Card>();
		public final List<TopUp> topUps = new ArrayList<TopUp>();
		int nextCard = 1;
		int nextTopUp = 1;

		/** A new card of the user; the first one is the default. */
		public synchronized Card addCard(State.User u, String type, String cardid) {
			Card k = new Card();
			k.id = String.valueOf(nextCard++);
			k.userId = u.id;
			k.type = type;
			k.cardid = cardid;
			k.isDefault = true;
			for (Card x : cards) {
				k.isDefault = k.isDefault && !x.userId.equals(u.id);
			}
			cards.add(k);
			return k;
		}
	}

	private final State state;
	private final LotteryState lottery;
	private final Accounts accounts;

	public LotteryAccountApi(State state) {
		this.state = state;
		this.lottery = state.lottery;
		this.accounts = state.lottery.accounts;
	}

	public void register(StandInServer s) {
		s.cp("User/GetAccountList", this::accountList);
		s.cp("User/GetAccountList_New", this::accountList);
		s.cp("User/ScoreLog", this::scoreLog);
		s.cp("User/MainInfoGet", this::mainInfoGet);
		s.cp("User/MainInfoSet", this::mainInfoSet);
		s.cp("User/PasswdSet", this::passwdSet);
		s.cp("Bank/getSupportBankList", this::supportBanks);
		s.cp("Bank/getBindBankList", this::boundCards);
		s.cp("Bank/Bind", this::bind);
		s.cp("Bank/Edit", this::edit);
		s.cp("Bank/SetDefault", this::setDefault);
		s.cp("Bank/Del", this::delete);
		s.cp("Cash/CashRequest", this::cashRequest);
		s.cp("MobileRecharge/GetProList", this::mobileProducts);
		s.cp("MobileRecharge/RechargeRequest", this::mobileRecharge);
		s.cp("MobileRecharge/GetRechargeList", this::mobileRecords);
		s.cp("FlowRecharge/GetProList", this::flowProducts);
		s.cp("FlowRecharge/RechargeRequest", this::flowRecharge);
		s.cp("FlowRecharge/GetRechargeList", this::flowRecords);
	}

	private static JsonObject ok(Object detail) {
		return LotteryApi.ok(detail);
	}

	private static JsonObject fail(String code, String message) {
		return LotteryApi.fail(code, message);
	}

	private static JsonObject expired() {
		return fail("5004", "登录已失效，请重新登录");
	}

	private static JsonObject badSign() {
		return fail("9999", "签名校验失败");
	}

	private static String yuan(int cents) {
		return cents / 100 + "." + String.format("%02d", cents % 100);
	}

	// ---- account book, points ----

	/**
	 * {uid, logintoken, type ("0" all, else that type), pageindex, pagesize[, devicetype, signcode]}
	 * -> that page of the user's account book, newest first.
	 */
	JsonObject accountList(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		String type = c.get("type", "0");
		JsonArray all = new JsonArray();
		for (int i = 0; i < lottery.book.size(); i++) {
			LotteryState.Entry e = lottery.book.get(i);
			if (e.userId.equals(u.id) && ("0".equals(type) || "".equals(type) || type.equals(e.type))) {
				all.add(Json.obj("id", String.valueOf(lottery.book.size() - i), "uid", u.id, "type", e.type,
						"money", String.valueOf(e.money), "orderid", e.orderid, "detail", e.detail, "ctime", e.ctime));
			}
		}
		return ok(Json.page(all, c));
	}

	/** {uid, logintoken, pageindex, pagesize} -> that page of the user's points log, newest first. */
	JsonObject scoreLog(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		List<Map<String, String>> log = state.scoreLogs.get(u.id);
		List<Map<String, String>> newest = new ArrayList<Map<String, String>>();
		if (log != null) {
			newest.addAll(log);
		}
		Collections.reverse(newest);
		JsonArray all = new JsonArray();
		int id = newest.size();
		for (Map<String, String> line : newest) {
			all.add(Json.obj("id", String.valueOf(id--), "uid", u.id, "user_login_name", u.login, "desc", line.get("Memo"),
					"coin", line.get("Point"), "ctime", line.get("CreateTime"), "money", "0", "orderid", "",
					"payway", "", "type", line.get("Point").startsWith("-") ? "2" : "1"));
		}
		return ok(Json.page(all, c));
	}

	// ---- identity, password ----

	static boolean verified(State.User u) {
		return u.profile.containsKey("idcard");
	}

	/** {id, logintoken, signcode} -> the identity (empty until MainInfoSet) and the balance (cash, cents). */
	JsonObject mainInfoGet(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		return ok(identity(u));
	}

	private static JsonObject identity(State.User u) {
		Map<String, String> p = u.profile;
		return Json.obj("id", u.id, "cardtype", verified(u) ? p.get("cardtype") : "", "idcard", verified(u) ? p.get("idcard") : "",
				"realname", verified(u) ? p.get("realname") : "", "phone", verified(u) ? p.get("phone") : "",
				"cash", String.valueOf(u.money), "vertify", verified(u) ? "1" : "0");
	}

	/**
	 * {id, logintoken, idcard, cardtype, realname, user_nickname, phone, signcode}: the identity
	 * withdrawals are paid to (an 18-character ID card number) and the nickname.
	 */
	JsonObject mainInfoSet(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		String idcard = c.get("idcard", "").trim();
		if (!idcard.matches("\\d{17}[\\dXx]")) {
			return fail("1015", "身份证号码有误");
		}
		if (c.empty("realname") || c.empty("user_nickname")) {
			return fail("9999", "请补全身份信息");
		}
		if (!c.get("phone", "").trim().matches("1\\d{10}")) {
			return fail("1015", "手机号码有误");
		}
		u.profile.put("realname", c.get("realname").trim());
		u.profile.put("phone", c.get("phone").trim());
		u.profile.put("idcard", idcard.toUpperCase());
		u.profile.put("cardtype", c.get("cardtype", "1"));
		u.nickname = c.get("user_nickname").trim();
		return ok(identity(u));
	}

	/** {id, logintoken, old_user_pass, new_user_pass, signcode}: the new password; the user's sessions end. */
	JsonObject passwdSet(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		if (!u.password.equals(c.get("old_user_pass"))) {
			return fail("1015", "原密码错误");
		}
		String pass = c.get("new_user_pass", "");
		if (pass.length() < 6 || pass.length() > 12) {
			return fail("1015", "请输入6-12位新密码");
		}
		u.password = pass;
		state.logoutAll(u);
		return ok(null);
	}

	// ---- bank cards, withdrawals ----

	/** {} -> the banks cards can be bound for, as one object {bank id: bank name}. */
	JsonObject supportBanks(Call c) {
		JsonObject banks = new JsonObject();
		for (JsonElement e : state.list("lottery_banks")) {
			banks.addProperty(Json.str(e.getAsJsonObject(), "id"), Json.str(e.getAsJsonObject(), "name"));
		}
		return ok(banks);
	}

	private List<Card> cards(State.User u) {
		List<Card> r = new ArrayList<Card>();
		for (Card k : accounts.cards) {
			if (k.userId.equals(u.id)) {
				r.add(k);
			}
		}
		return r;
	}

	private Card card(State.User u, String id) {
		for (Card k : cards(u)) {
			if (k.id.equals(id)) {
				return k;
			}
		}
		return null;
	}

	/** {uid, logintoken} -> the user's cards, the default one marked defitem "1". */
	JsonObject boundCards(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		JsonArray out = new JsonArray();
		for (Card k : cards(u)) {
			JsonObject bank = state.find("lottery_banks", "id", k.type);
			out.add(Json.obj("id", k.id, "uid", u.id, "bankname", Json.str(bank, "name"), "bankicon", Json.str(bank, "icon"),
					"cardid", k.cardid, "type", k.type, "defitem", k.isDefault ? "1" : "0"));
		}
		return ok(out);
	}

	/** The reason a card of this bank and number can't be held by u (or another card of u), or null. */
	private JsonObject checkCard(State.User u, String type, String cardid, Card other) {
		if (state.find("lottery_banks", "id", type) == null) {
			return fail("1015", "请选择银行");
		}
		if (cardid == null || !cardid.matches("\\d{16,19}")) {
			return fail("1015", "请输入正确格式的银行卡号");
		}
		for (Card k : cards(u)) {
			if (k != other && k.cardid.equals(cardid)) {
				return fail("1015", "该银行卡已绑定");
			}
		}
		return null;
	}

	/** {uid, logintoken, type (bank id), cardid}: binds a card; the first one is the default. */
	JsonObject bind(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		JsonObject refused = checkCard(u, c.get("type"), c.get("cardid"), null);
		if (refused != null) {
			return refused;
		}
		Card k = accounts.addCard(u, c.get("type"), c.get("cardid"));
		return Json.obj("Code", "0000", "Message", "绑定成功", "DetailInfo", Json.obj("id", k.id));
	}

	/** {uid, logintoken, id, type, cardid}: changes the bank and number of a card. */
	JsonObject edit(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		Card k = card(u, c.get("id"));
		if (k == null) {
			return fail("1015", "银行卡不存在");
		}
		JsonObject refused = checkCard(u, c.get("type"), c.get("cardid"), k);
		if (refused != null) {
			return refused;
		}
		k.type = c.get("type");
		k.cardid = c.get("cardid");
		return Json.obj("Code", "0000", "Message", "修改成功");
	}

	/** {id, uid, logintoken[, signcode]}: makes the card the default one. */
	JsonObject setDefault(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		Card k = card(u, c.get("id"));
		if (k == null) {
			return fail("1015", "银行卡不存在");
		}
		for (Card x : cards(u)) {
			x.isDefault = x == k;
		}
		return ok(null);
	}

	/** {id, uid, logintoken, signcode}: removes the card; the first one left becomes the default. */
	JsonObject delete(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		Card k = card(u, c.get("id"));
		if (k == null) {
			return fail("1015", "银行卡不存在");
		}
		accounts.cards.remove(k);
		List<Card> left = cards(u);
		if (k.isDefault && !left.isEmpty()) {
			left.get(0).isDefault = true;
		}
		return ok(null);
	}

	/**
	 * {uid, logintoken, money (cents), id (card)}: takes the money from the balance for a transfer
	 * to the card (written in the account book as a withdrawal). Needs the identity (the holder).
	 */
	JsonObject cashRequest(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		Card k = card(u, c.get("id"));
		if (k == null) {
			return fail("1015", "请先添加银行卡");
		}
		if (!verified(u)) {
			return fail("1015", "请先完善身份信息");
		}
		int money = c.getInt("money", 0);
		if (money <= 0) {
			return fail("9999", "提现金额有误");
		}
		if (money > u.money) {
			return fail("1014", "可提现金额不足");
		}
		u.money -= money;
		String bank = Json.str(state.find("lottery_banks", "id", k.type), "name");
		lottery.addEntry(u, "3", money, "", "提现至" + bank + "(尾号" + k.cardid.substring(k.cardid.length() - 4) + ")");
		return Json.obj("Code", "0000", "Message", "提现申请已提交", "DetailInfo", Json.obj("money", String.valueOf(u.money)));
	}

	// ---- phone credit and mobile data ----

	/** The seed carrier of a mobile number (by its first digits), or null. */
	private JsonObject carrier(String mobileno) {
		if (mobileno == null || !mobileno.matches("1\\d{10}")) {
			return null;
		}
		for (JsonElement e : state.list("carriers")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
				if (mobileno.startsWith(p.getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The province of a mobile number (by its first 7 digits), or null. */
	private String province(String mobileno) {
		JsonObject seg = mobileno == null || mobileno.length() < 7 ? null : state.find("phone_segments", "prefix", mobileno.substring(0, 7));
		return seg == null ? null : Json.str(seg, "province");
	}

	/** {} -> the phone credit products (value = price, cents). */
	JsonObject mobileProducts(Call c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("mobile_products")) {
			out.add(Json.pick(e.getAsJsonObject(), "id", "title", "value"));
		}
		return ok(out);
	}

	/** Pays a top-up from the balance and keeps its record; "1014" when the balance is too low. */
	private JsonObject pay(State.User u, String kind, String mobileno, JsonObject product, String flow, String region) {
		int price = Integer.parseInt(Json.str(product, "value"));
		if (u.money < price) {
			return fail("1014", "账户余额不足，请充值");
		}
		u.money -= price;
		TopUp t = new TopUp();
		t.id = String.valueOf(accounts.nextTopUp++);
		t.kind = kind;
		t.userId = u.id;
		t.mobileno = mobileno;
		t.proid = Json.str(product, "id");
		t.amount = price;
		t.flow = flow;
		t.region = region;
		t.orderid = (kind.equals("mobile") ? "HF" : "LL") + State.now().replaceAll("\\D", "") + String.format("%04d", Integer.parseInt(t.id));
		t.ctime = State.now();
		accounts.topUps.add(t);
		lottery.addEntry(u, "5", price, t.orderid, (kind.equals("mobile") ? "话费充值 " + Json.str(product, "title") : "流量充值 " + flow) + " " + mobileno);
		return Json.obj("Code", "0000", "Message", "提交成功", "DetailInfo", Json.obj("orderid", t.orderid, "money", String.valueOf(u.money)));
	}

	/** {uid, logintoken, devicetype, proid, mobileno, signcode}: a phone credit top-up paid from the balance. */
	JsonObject mobileRecharge(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		JsonObject product = state.find("mobile_products", "id", c.get("proid"));
		if (product == null) {
			return fail("1015", "请选择要充值的金额");
		}
		if (carrier(c.get("mobileno")) == null) {
			return fail("1015", "不支持该号码充值");
		}
		return pay(u, "mobile", c.get("mobileno"), product, "", "");
	}

	/** The data bundles of a number: "inland" (全国) of its carrier, "pro" (省内) of its carrier and province. */
	private JsonArray flowProducts(String mobileno, String scope) {
		JsonArray out = new JsonArray();
		JsonObject carrier = carrier(mobileno);
		if (carrier == null || ("pro".equals(scope) && province(mobileno) == null)) {
			return out;
		}
		for (JsonElement e : state.list("flow_products")) {
			JsonObject p = e.getAsJsonObject();
			if (Json.str(p, "carrier").equals(Json.str(carrier, "name")) && Json.str(p, "scope").equals(scope)) {
				out.add(Json.pick(p, "id", "flow", "value", "sign"));
			}
		}
		return out;
	}

	/** {mobileno} -> {pro: the in-province bundles, inland: the nationwide ones} for the number's carrier. */
	JsonObject flowProducts(Call c) {
		String mobileno = c.get("mobileno", "");
		return ok(Json.obj("pro", flowProducts(mobileno, "pro"), "inland", flowProducts(mobileno, "inland")));
	}

	/** {uid, logintoken, devicetype, proid, mobileno}: a data top-up of a bundle the number can take. */
	JsonObject flowRecharge(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		String mobileno = c.get("mobileno", "");
		for (String scope : new String[] { "inland", "pro" }) {
			for (JsonElement e : flowProducts(mobileno, scope)) {
				if (Json.str(e.getAsJsonObject(), "id").equals(c.get("proid"))) {
					JsonObject product = state.find("flow_products", "id", c.get("proid"));
					return pay(u, "flow", mobileno, product, Json.str(product, "flow"), scope.equals("pro") ? "省内" : "全国");
				}
			}
		}
		return fail("1015", "该号码不能充值此流量包");
	}

	private JsonArray records(State.User u, String kind, String tradestatus) {
		JsonArray all = new JsonArray();
		for (int i = accounts.topUps.size() - 1; i >= 0; i--) {
			TopUp t = accounts.topUps.get(i);
			if (t.userId.equals(u.id) && t.kind.equals(kind) && (tradestatus == null || tradestatus.length() == 0 || tradestatus.equals(t.tradestatus))) {
				JsonObject o = Json.obj("id", t.id, "uid", u.id, "ctime", t.ctime, "ptime", t.ctime, "mobileno", t.mobileno,
						"responseid", "", "proid", t.proid, "amount", String.valueOf(t.amount), "orderid", t.orderid,
						"success_time", t.successTime, "ispay", t.ispay, "issurepay", t.issurepay, "devicetype", "2",
						"tradestatus", t.tradestatus, "state", "1");
				if (kind.equals("flow")) {
					o.addProperty("flow", t.flow);
					o.addProperty("region", t.region);
				}
				all.add(o);
			}
		}
		return all;
	}

	/** {uid, logintoken, pageindex, pagesize, signcode} -> that page of the user's phone credit top-ups, newest first. */
	JsonObject mobileRecords(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		return ok(Json.page(records(u, "mobile", null), c));
	}

	/** {uid, logintoken, tradestatus ("" all), pageindex, pagesize, signcode} -> that page of the user's data top-ups. */
	JsonObject flowRecords(Call c) {
		State.User u = lottery.user(c);
		if (u == null) {
			return expired();
		}
		if (!LotteryState.signed(c)) {
			return badSign();
		}
		return ok(Json.page(records(u, "flow", c.get("tradestatus")), c));
	}
}
