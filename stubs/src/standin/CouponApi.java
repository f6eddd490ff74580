// Stand-in for the app's backend (not Android code): shop coupons (the ones a user holds, their
// detail, deleting one, a coupon with the shops it applies in), coupons handed out by shop beacons
// and taking one, the coupon kinds of a user, and the e-card codes a user received.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CouponApi {
	private final State state;
	private final Random random = new Random();

	public CouponApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.pos("Coupon/MyCoupon_v1", this::myCoupons);
		s.pos("Coupon/couponDetails", this::couponDetails);
		s.pos("Coupon/coupDel", this::coupDel);
		s.pos("Coupon/ggCouponDetail", this::ggCouponDetail);
		s.pos("Coupon/couponType", this::couponType);
		s.pos("Coupon/myEcpcard", this::myEcpcard);
		s.pos("Coupon/receiveCoupon", this::receiveCoupon);
		s.pos("Beacon/activityShow", this::activityShow);
		s.path("/coupon/share", this::sharePage);
	}

	/** The user of the PosRequest's logintoken (and uid, when sent), or null. */
	private State.User user(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u != null && !c.empty("uid") && !u.id.equals(c.get("uid"))) {
			return null;
		}
		return u;
	}

	private JsonObject def(JsonObject held) {
		return state.find("pos_coupons", "id", Json.str(held, "couponid"));
	}

	/** The shop that issues the coupon (its first shop). */
	private JsonObject shopOf(JsonObject def) {
		return state.find("shops", "id", def.getAsJsonArray("shops").get(0).getAsString());
	}

	private static boolean expired(JsonObject def) {
		return Json.str(def, "endtime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	/** Not used, not given away, not expired. */
	private boolean usable(JsonObject held) {
		return Json.str(held, "isuse").length() == 0 && !expired(def(held));
	}

	/** The coupons the user holds, newest first. */
	private List<JsonObject> held(State.User u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("user_coupons")) {
			if (Json.str(e.getAsJsonObject(), "login").equals(u.login)) {
				out.add(e.getAsJsonObject());
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Json.str(b, "ctime").compareTo(Json.str(a, "ctime"));
			}
		});
		return out;
	}

	/** The user's held coupon of this id, or null. */
	private JsonObject heldById(State.User u, String id) {
		for (JsonObject h : held(u)) {
			if (Json.str(h, "id").equals(id)) {
				return h;
			}
		}
		return null;
	}

	/** A held coupon as CouponBean reads it. */
	private JsonObject couponBean(JsonObject h) {
		JsonObject d = def(h);
		return Json.obj("id", Json.str(h, "id"), "title", "1".equals(Json.str(d, "coupontype")) ? "折扣券" : "代金券",
				"couponname", Json.str(d, "couponname"), "shopname", Json.str(shopOf(d), "shopname"),
				"starttime", Json.str(d, "starttime"), "endtime", Json.str(d, "endtime"),
				"coupontype", Json.str(d, "coupontype"), "discount", d.get("discount"), "money", d.get("money"),
				"codeurl", "/img/coupon_qr/" + Json.str(h, "id") + ".png", "is_pass", expired(d) ? "0" : "1",
				"isuse", Json.str(h, "isuse"), "is_read", h.get("is_read"));
	}

	/** A seed shop as pub ShopInfo reads it (an empty ggmallid left out: the app reads an int). */
	private static JsonObject shopInfo(JsonObject shop) {
		JsonObject o = shop.deepCopy();
		if (Json.str(o, "ggmallid").length() == 0) {
			o.remove("ggmallid");
		}
		return o;
	}

	/** {flag "1" usable, "2" used, given away or expired; pageindex, pagesize} -> List<CouponBean>. */
	JsonObject myCoupons(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		boolean usable = !"2".equals(c.get("flag"));
		JsonArray out = new JsonArray();
		for (JsonObject h : held(u)) {
			if (usable(h) == usable) {
				out.add(couponBean(h));
			}
		}
		return Json.posOk("成功", Json.page(out, c));
	}

	/** {id of a held coupon, pageindex, pagesize} -> {shopinfo, coupon, goodslist (a page of its shops' goods, goodsprice in yuan)}; marks it read. */
	JsonObject couponDetails(Call c) {
		State.User u = user(c);
		JsonObject h = u == null ? null : heldById(u, c.get("id"));
		if (h == null) {
			return Json.posErr("优惠券不存在");
		}
		h.addProperty("is_read", 1);
		JsonObject d = def(h);
		JsonArray goods = new JsonArray();
		for (JsonElement g : state.list("goods")) {
			if (d.getAsJsonArray("shops").contains(g.getAsJsonObject().get("shopid"))) {
				JsonObject row = Json.pick(g.getAsJsonObject(), "listpic", "goodsname");
				row.addProperty("goodsprice", String.format("%.2f", g.getAsJsonObject().get("goodsprice").getAsLong() / 100.0));
				goods.add(row);
			}
		}
		JsonObject coupon = Json.obj("couponname", Json.str(d, "couponname"), "coupontype", Json.str(d, "coupontype"),
				"discount", Json.str(d, "discount"), "money", d.get("money"),
				"couponshareurl", c.baseUrl + "/coupon/share?id=" + Json.str(h, "id"));
		return Json.posOk("成功", Json.obj("shopinfo", shopInfo(shopOf(d)), "coupon", coupon, "goodslist", Json.page(goods, c)));
	}

	/** {coupid}: the user drops a held coupon. */
	JsonObject coupDel(Call c) {
		State.User u = user(c);
		JsonObject h = u == null ? null : heldById(u, c.get("coupid"));
		if (h == null) {
			return Json.posErr("删除失败");
		}
		state.list("user_coupons").remove(h);
		return Json.posOk("删除成功", null);
	}

	/**
	 * {id of a coupon, pageindex, pagesize} -> {couponInfo (with the caller's own copy's state and
	 * code, when the caller holds it), shopInfo: a page of the shops it applies in}.
	 */
	JsonObject ggCouponDetail(Call c) {
		JsonObject d = state.find("pos_coupons", "id", c.get("id"));
		if (d == null) {
			return Json.posErr("优惠券不存在");
		}
		State.User u = user(c);
		JsonObject mine = null;
		if (u != null) {
			for (JsonObject h : held(u)) {
				if (Json.str(h, "couponid").equals(Json.str(d, "id")) && (mine == null || Json.str(mine, "isuse").length() > 0)) {
					mine = h;
				}
			}
		}
		JsonObject info = Json.obj("couponname", Json.str(d, "couponname"), "coupondesc", Json.str(d, "coupondesc"),
				"starttime", Json.str(d, "starttime"), "endtime", Json.str(d, "endtime"),
				"coupontype", Json.str(d, "coupontype"), "discount", d.get("discount"), "money", d.get("money"),
				"isuse", mine == null ? "" : Json.str(mine, "isuse"), "is_pass", expired(d) ? "0" : "1",
				"codeurl", mine == null ? "" : "/img/coupon_qr/" + Json.str(mine, "id") + ".png");
		JsonArray shops = new JsonArray();
		for (JsonElement id : d.getAsJsonArray("shops")) {
			JsonObject s = state.find("shops", "id", id.getAsString());
			if (s != null) {
				shops.add(Json.pick(s, "id", "shopname", "address", "contact", "listpic"));
			}
		}
		return Json.posOk("成功", Json.obj("couponInfo", info, "shopInfo", Json.page(shops, c)));
	}

	/** -> the user's kinds of coupons: shop coupons (with the usable count) and received e-card codes. */
	JsonObject couponType(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		int unuse = 0;
		for (JsonObject h : held(u)) {
			if (usable(h)) {
				unuse++;
			}
		}
		JsonArray out = new JsonArray();
		out.add(Json.obj("title", "店铺优惠券", "unuse", String.valueOf(unuse)));
		out.add(Json.obj("title", "电子卡密", "unuse", String.valueOf(cards(u).size())));
		return Json.posOk("成功", out);
	}

	/** {pageindex, pagesize} -> the user's e-card codes (List<CardCodeBean>), newest first. */
	JsonObject myEcpcard(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		JsonArray out = new JsonArray();
		for (JsonObject card : cards(u)) {
			JsonObject o = card.deepCopy();
			o.remove("login");
			o.addProperty("ctime", String.valueOf(seconds(Json.str(card, "ctime"))));
			o.addProperty("isread", card.has("isread") ? Json.str(card, "isread") : "0");
			for (JsonElement e : o.getAsJsonArray("detail")) {
				JsonObject x = e.getAsJsonObject();
				x.addProperty("pid", Json.str(card, "num"));
				x.addProperty("validity_time", seconds(Json.str(x, "validity_time")));
			}
			out.add(o);
		}
		return Json.posOk("成功", Json.page(out, c));
	}

	/**
	 * The user's cards: the seeded ones and those of the user's paid e-card orders (their codes are
	 * made once, when first listed, one per card bought), newest first.
	 */
	private List<JsonObject> cards(State.User u) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (State.Order o : state.orders.values()) {
			String type = o.fields.get("order_sub_type");
			if (!"life".equals(o.kind) || !o.userId.equals(u.id) || !o.paid || "1".equals(type)) {
				continue;
			}
			if (!o.fields.containsKey("cards")) {
				JsonArray detail = new JsonArray();
				for (int i = 0; i < Integer.parseInt(o.fields.get("goodsnum")); i++) {
					detail.add(Json.obj("id", o.num + i, "sequence_no", digits(16), "activation_code", digits(4) + "-"
							+ digits(4) + "-" + digits(4) + "-" + digits(4), "validity_time", "2029-12-31 23:59:59"));
				}
				o.fields.put("cards", Json.obj("login", u.login, "num", o.num, "cardname", o.fields.get("goodsname"),
						"ecptype", o.fields.get("ecptype"), "goodstype", "2".equals(type) ? "1" : "2", "source", "0",
						"source_name", "逛逛生活", "channel", "1", "ctime", o.createTime, "detail", detail).toString());
			}
			out.add(0, JsonParser.parseString(o.fields.get("cards")).getAsJsonObject());
		}
		for (JsonElement e : state.list("ecp_cards")) {
			if (Json.str(e.getAsJsonObject(), "login").equals(u.login)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** "yyyy-MM-dd[ HH:mm:ss]" -> seconds since 1970. */
	private static long seconds(String time) {
		try {
			String f = time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
			return new SimpleDateFormat(f).parse(time).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** {couponid, shopid}: the user takes a coupon a shop hands out. */
	JsonObject receiveCoupon(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		JsonObject d = state.find("pos_coupons", "id", c.get("couponid"));
		if (d == null || !d.getAsJsonArray("shops").contains(new JsonPrimitive(c.get("shopid", "")))) {
			return Json.posErr("优惠券不存在");
		}
		if (expired(d)) {
			return Json.posErr("优惠券已过期");
		}
		for (JsonObject h : held(u)) {
			if (Json.str(h, "couponid").equals(Json.str(d, "id")) && usable(h)) {
				return Json.posErr("您已领取过该优惠券");
			}
		}
		give(state, u.login, Json.str(d, "id"));
		return Json.posOk("领取成功", null);
	}

	/** The user (login) takes a new unused copy of the coupon; returns the copy's id. */
	public static String give(State state, String login, String couponId) {
		int next = 7001;
		for (JsonElement e : state.list("user_coupons")) {
			next = Math.max(next, Integer.parseInt(Json.str(e.getAsJsonObject(), "id")) + 1);
		}
		state.list("user_coupons").add(Json.obj("id", String.valueOf(next), "login", login, "couponid", couponId,
				"isuse", "", "is_read", 0, "ctime", State.now()));
		return String.valueOf(next);
	}

	/** The coupons the user (login) holds: copy id -> coupon id. */
	public static Map<String, String> held(State state, String login) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (JsonElement e : state.list("user_coupons")) {
			if (Json.str(e.getAsJsonObject(), "login").equals(login)) {
				m.put(Json.str(e.getAsJsonObject(), "id"), Json.str(e.getAsJsonObject(), "couponid"));
			}
		}
		return m;
	}

	/**
	 * {uuid, major, minor} -> the beacon's shop and the coupons it hands out (BeaconInfoBean: times
	 * in seconds, isGet 1 for those the caller holds unused) and remark{refresh_time, distance}.
	 */
	JsonObject activityShow(Call c) {
		JsonObject beacon = null;
		for (JsonElement e : state.list("beacons")) {
			JsonObject b = e.getAsJsonObject();
			if (Json.str(b, "uuid").equalsIgnoreCase(c.get("uuid", "")) && Json.str(b, "major").equals(c.get("major"))
					&& Json.str(b, "minor").equals(c.get("minor"))) {
				beacon = b;
			}
		}
		if (beacon == null) {
			return Json.posErr("该掌生活号暂无活动");
		}
		State.User u = user(c);
		JsonArray coupons = new JsonArray();
		for (JsonElement id : beacon.getAsJsonArray("coupons")) {
			JsonObject d = state.find("pos_coupons", "id", id.getAsString());
			if (d == null || expired(d)) {
				continue;
			}
			int got = 0;
			if (u != null) {
				for (JsonObject h : held(u)) {
					if (Json.str(h, "couponid").equals(Json.str(d, "id")) && usable(h)) {
						got = 1;
					}
				}
			}
			coupons.add(Json.obj("isGet", got, "id", Json.str(d, "id"), "shopid", Json.str(beacon, "shopid"),
					"couponname", Json.str(d, "couponname"), "starttime", String.valueOf(seconds(Json.str(d, "starttime"))),
					"endtime", String.valueOf(seconds(Json.str(d, "endtime"))), "discount", d.get("discount"),
					"money", Json.str(d, "money"), "ctime", Json.str(d, "starttime"),
					"coupontype", Integer.parseInt(Json.str(d, "coupontype"))));
		}
		JsonObject shop = state.find("shops", "id", Json.str(beacon, "shopid"));
		JsonObject si = Json.pick(shop, "id", "shopname", "enterprisename", "address", "contact", "latitude", "longitude",
				"listpic", "licensepic", "ggmall_name", "shopdesc");
		if (Json.str(shop, "ggmallid").length() > 0) {
			si.addProperty("ggmallid", Integer.parseInt(Json.str(shop, "ggmallid")));
		}
		return Json.posOk("成功", Json.obj("couponInfo", coupons, "shopInfo", si,
				"remark", Json.obj("refresh_time", beacon.get("refresh_time"), "distance", beacon.get("distance"))));
	}

	/** The page a given-away coupon's link opens. */
	Reply sharePage(Call c) {
		JsonObject h = null;
		for (JsonElement e : state.list("user_coupons")) {
			if (Json.str(e.getAsJsonObject(), "id").equals(c.get("id"))) {
				h = e.getAsJsonObject();
			}
		}
		if (h == null) {
			return Reply.text(404, "text/html; charset=utf-8", "<html><body>优惠券不存在</body></html>");
		}
		JsonObject d = def(h);
		return Reply.text(200, "text/html; charset=utf-8", "<html><body><h3>" + Json.str(d, "couponname") + "</h3><p>"
				+ Json.str(shopOf(d), "shopname") + "</p><p>有效期：" + Json.str(d, "starttime") + "-" + Json.str(d, "endtime")
				+ "</p><p>" + Json.str(d, "coupondesc") + "</p></body></html>");
	}
}
