// Stand-in for the app's backend (not Android code): the POS store's cart, delivery addresses, goods
// orders (booked, prepaid or reserved), their payment sign-up, and the user's card-swipe and
// quick-pay records, trades and purchase requests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods orders are State orders of kind "goods". Their fields hold what Order/userOrder (LifeApi)
 * hands out as payInfo, plus "goods" ("id-n,..."), "goodsDetail" (JSON) and "status" ("" open,
 * "done" handed over, "cancelled"). An order with a prepay waits for payment (list type 1) until
 * paid; one without, or paid, waits for pickup or delivery (type 2); a done one is type 3.
 * Prices are in fen, as the app shows them.
 */
public class OrderApi {
	private final State state;

	public OrderApi(State state) {
		this.state = state;
		for (JsonElement e : state.list("carts")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.user(Json.str(o, "login"));
			for (Map.Entry<String, JsonElement> g : o.getAsJsonObject("goods").entrySet()) {
				state.cart(u.id).put(g.getKey(), g.getValue().getAsInt());
			}
		}
		for (JsonElement e : state.list("addresses")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.user(Json.str(o, "login"));
			addAddress(u, Json.str(o, "acceptname"), Json.str(o, "contact"), Json.str(o, "zipcode"), Json.str(o, "address"));
		}
		for (JsonElement e : state.list("goods_orders")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.user(Json.str(o, "login"));
			Map<String, String> info = new LinkedHashMap<String, String>();
			for (String k : new String[] { "acceptname", "contact", "address", "remark", "transport" }) {
				info.put(k, Json.str(o, k));
			}
			State.Order order = newOrder(u, Json.str(o, "shopid"), items(Json.str(o, "goods")), info, Json.str(o, "platform"));
			order.createTime = Json.str(o, "ctime");
			order.paid = o.has("paid") && o.get("paid").getAsBoolean();
			order.fields.put("status", Json.str(o, "status"));
		}
	}

	public void register(StandInServer s) {
		s.pos("Signedorder/Shoppingsel", this::cart);
		s.pos("Signedorder/Shoppingdel", this::cartDelete);
		s.pos("UserChange/selAddresslist", this::addresses);
		s.pos("UserChange/addAddress", this::addAddress);
		s.pos("UserChange/saveAddress", this::saveAddress);
		s.pos("UserChange/delAddress", this::delAddress);
		s.pos("UserChange/saveAddressdefault", this::defaultAddress);
		s.pos("Signedorder/Payschedule_v1", this::book);
		s.pos("Signedorder/Payschedule", this::reserve);
		s.pos("PaySign/PayOnline", this::payOnline);
		s.pos("Order/Porder", this::orders);
		s.pos("Signedorder/Delorder", this::cancel);
		s.pos("Order/MySwipeCard", this::swipeCards);
		s.pos("Order/quickPaymentSelect", this::quickPays);
		s.pos("Signedorder/Sel", this::signedSlip);
		s.pos("Order/myTrade_v1", this::trades);
		s.pos("Release/myPayList", this::payRequests);
	}

	/** The user of the PosRequest's logintoken (and uid, when sent), or null. */
	private State.User user(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u != null && !c.empty("uid") && !u.id.equals(c.get("uid"))) {
			return null;
		}
		return u;
	}

	private static JsonObject notSignedIn() {
		return Json.posErr("登录失效，请重新登录");
	}

	/** "id-n[-shopid],..." -> {id, n} pairs. */
	private static List<String[]> items(String goods) {
		List<String[]> l = new ArrayList<String[]>();
		if (goods == null) {
			return l;
		}
		for (String part : goods.split(",")) {
			String[] p = part.trim().split("-");
			if (p.length >= 2 && p[0].length() > 0) {
				l.add(new String[] { p[0], p[1] });
			}
		}
		return l;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The unit price the order screen charges: the top of a price range, else the price. */
	private static double price(JsonObject g) {
		return "1".equals(Json.str(g, "pircestatus")) ? g.get("endprice").getAsDouble() : g.get("goodsprice").getAsDouble();
	}

	/** The goods of a new order, or an error message when one of them can't be ordered. */
	private String checkItems(List<String[]> items, String shopid) {
		if (items.isEmpty()) {
			return "请选择商品";
		}
		for (String[] it : items) {
			JsonObject g = state.find("goods", "id", it[0]);
			if (g == null || (shopid != null && !Json.str(g, "shopid").equals(shopid))) {
				return "商品不存在";
			}
			if (num(it[1]) <= 0 || num(it[1]) > g.get("storenum").getAsInt() || g.get("goodsstu").getAsInt() != 2) {
				return "商品已售完或已经下架! ";
			}
		}
		return null;
	}

	/**
	 * Stores a goods order of the user at one shop: the goods and the prepay they carry (the amount paid online)
	 * and the receiver (info: acceptname, contact, address, zipcode, remark, transport).
	 */
	private State.Order newOrder(State.User u, String shopid, List<String[]> items, Map<String, String> info, String platform) {
		JsonObject shop = state.find("shops", "id", shopid);
		int prepay = 0;
		JsonArray detail = new JsonArray();
		StringBuilder goods = new StringBuilder();
		for (String[] it : items) {
			JsonObject g = state.find("goods", "id", it[0]);
			int n = num(it[1]);
			double p = price(g);
			double pre = num(Json.str(g, "prepay"));
			prepay += (int) (pre * n);
			detail.add(Json.obj("goodsid", it[0], "goodsname", Json.str(g, "goodsname"), "listpic", Json.str(g, "listpic"),
					"goodsnum", n, "goodsprice", p, "good_prepay", pre, "sunmprice", p * n, "shopid", shopid));
			goods.append(goods.length() > 0 ? "," : "").append(it[0]).append("-").append(n);
		}
		// The amount paid online is the prepay; the rest is paid at the shop.
		State.Order o = state.addOrder(u.id, "goods", prepay);
		Map<String, String> f = o.fields;
		f.put("id", o.num);
		f.put("shopid", shopid);
		f.put("shopname", Json.str(shop, "shopname"));
		f.put("shopaddress", Json.str(shop, "address"));
		f.put("phone", u.login);
		f.put("acceptname", "");
		f.put("contact", "");
		f.put("address", "");
		f.put("zipcode", "");
		f.put("remark", "");
		f.put("transport", "1");
		for (Map.Entry<String, String> e : info.entrySet()) {
			if (e.getValue() != null) {
				f.put(e.getKey(), e.getValue());
			}
		}
		f.put("type", "1");
		f.put("order_type", "1");
		f.put("order_sub_type", "1");
		f.put("platform", platform == null ? "" : platform);
		f.put("payway", "upmppay".equals(platform) ? "3" : "alipay".equals(platform) ? "2" : "0");
		f.put("prepay", prepay > 0 ? String.valueOf(prepay) : "");
		f.put("servicefee", "0");
		f.put("couponfee", "0");
		f.put("code", "/img/code/" + o.num + ".png");
		f.put("goods", goods.toString());
		f.put("goodsname", detail.get(0).getAsJsonObject().get("goodsname").getAsString() + (items.size() > 1 ? "等" : ""));
		f.put("goodsDetail", detail.toString());
		f.put("status", "");
		return o;
	}

	private static int prepay(State.Order o) {
		return num(o.fields.get("prepay"));
	}

	/** 1 waits for the prepay, 2 for pickup or delivery, 3 done. */
	private static int listType(State.Order o) {
		if ("done".equals(o.fields.get("status"))) {
			return 3;
		}
		return prepay(o) > 0 && !o.paid ? 1 : 2;
	}

	/** The user's open goods order with this number, or null. */
	private State.Order order(State.User u, String num) {
		State.Order o = num == null ? null : state.orders.get(num);
		if (o == null || !"goods".equals(o.kind) || !o.userId.equals(u.id) || "cancelled".equals(o.fields.get("status"))) {
			return null;
		}
		return o;
	}

	/** The receiver and remark of an order screen's call. */
	private static Map<String, String> receiver(Call c) {
		Map<String, String> info = new LinkedHashMap<String, String>();
		for (String k : new String[] { "acceptname", "contact", "address", "zipcode", "remark", "transport" }) {
			info.put(k, c.get(k));
		}
		return info;
	}

	/** Takes the ordered goods out of the cart (an order made from the cart: from_flag "1"). */
	private void takeFromCart(State.User u, Call c, List<String[]> items) {
		if ("1".equals(c.get("from_flag"))) {
			for (String[] it : items) {
				state.cart(u.id).remove(it[0]);
			}
		}
	}

	// ---- cart ----

	/** {user_login_name, page} -> the cart by shop: [{shopid, shopname, address, goodlist[...]}]. */
	JsonObject cart(Call c) {
		State.User u = user(c);
		if (u == null || (!c.empty("user_login_name") && !u.login.equals(c.get("user_login_name")))) {
			return notSignedIn();
		}
		Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
		for (Map.Entry<String, Integer> e : state.cart(u.id).entrySet()) {
			JsonObject g = state.find("goods", "id", e.getKey());
			if (g == null) {
				continue;
			}
			String shopid = Json.str(g, "shopid");
			JsonObject group = shops.get(shopid);
			if (group == null) {
				JsonObject shop = state.find("shops", "id", shopid);
				group = Json.obj("shopid", shopid, "shopname", Json.str(shop, "shopname"), "address", Json.str(shop, "address"),
						"goodlist", new JsonArray());
				shops.put(shopid, group);
			}
			JsonObject item = Json.pick(g, "shopid", "goodsname", "listpic", "storenum", "goodsstu", "pircestatus", "goodsprice",
					"endprice", "prepay");
			item.addProperty("goodsid", e.getKey());
			item.addProperty("goodsnum", e.getValue());
			group.getAsJsonArray("goodlist").add(item);
		}
		JsonArray all = new JsonArray();
		for (JsonObject group : shops.values()) {
			all.add(group);
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	/** {goods: "gid-n,..."}: takes those goods out of the cart. */
	JsonObject cartDelete(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		int removed = 0;
		for (String[] it : items(c.get("goods"))) {
			if (state.cart(u.id).remove(it[0]) != null) {
				removed++;
			}
		}
		if (removed == 0) {
			return Json.posErr("购物车中没有这些商品");
		}
		return Json.posOk("删除成功", null);
	}

	// ---- addresses ----

	private Map<String, String> addAddress(State.User u, String acceptname, String contact, String zipcode, String address) {
		List<Map<String, String>> l = state.addresses(u.id);
		int id = 1;
		for (List<Map<String, String>> other : state.addresses.values()) {
			for (Map<String, String> a : other) {
				id = Math.max(id, num(a.get("id")) + 1);
			}
		}
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("id", String.valueOf(id));
		a.put("uid", u.id);
		a.put("tag", l.isEmpty() ? "1" : "0");
		a.put("acceptname", acceptname);
		a.put("contact", contact);
		a.put("zipcode", zipcode);
		a.put("address", address);
		a.put("ctime", State.now());
		a.put("up_time", State.now());
		l.add(a);
		return a;
	}

	private Map<String, String> address(State.User u, String id) {
		for (Map<String, String> a : state.addresses(u.id)) {
			if (a.get("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** {page} -> the user's addresses, the default one first. */
	JsonObject addresses(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		JsonArray all = new JsonArray();
		for (Map<String, String> a : state.addresses(u.id)) {
			if ("1".equals(a.get("tag"))) {
				all.add(Json.fromMap(a));
			}
		}
		for (Map<String, String> a : state.addresses(u.id)) {
			if (!"1".equals(a.get("tag"))) {
				all.add(Json.fromMap(a));
			}
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	private static String missing(Call c) {
		if (c.empty("acceptname") || c.empty("contact") || c.empty("address")) {
			return "请填写收货人、联系方式和地址";
		}
		return null;
	}

	/** {address, acceptname, contact, zipcode} -> the new address (the first one is the default). */
	JsonObject addAddress(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		if (missing(c) != null) {
			return Json.posErr(missing(c));
		}
		Map<String, String> a = addAddress(u, c.get("acceptname"), c.get("contact"), c.get("zipcode", ""), c.get("address"));
		return Json.posOk("添加成功", Json.fromMap(a));
	}

	/** {addressid, address, acceptname, contact, zipcode}: changes that address. */
	JsonObject saveAddress(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		Map<String, String> a = address(u, c.get("addressid"));
		if (a == null) {
			return Json.posErr("地址不存在");
		}
		if (missing(c) != null) {
			return Json.posErr(missing(c));
		}
		a.put("acceptname", c.get("acceptname"));
		a.put("contact", c.get("contact"));
		a.put("zipcode", c.get("zipcode", ""));
		a.put("address", c.get("address"));
		a.put("up_time", State.now());
		return Json.posOk("修改成功", null);
	}

	/** {addressid}: deletes that address. */
	JsonObject delAddress(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		Map<String, String> a = address(u, c.get("addressid"));
		if (a == null) {
			return Json.posErr("地址不存在");
		}
		state.addresses(u.id).remove(a);
		return Json.posOk("删除成功", null);
	}

	/** {addressidold, addressidnew}: the new one becomes the default address. */
	JsonObject defaultAddress(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		Map<String, String> a = address(u, c.get("addressidnew"));
		if (a == null) {
			return Json.posErr("地址不存在");
		}
		for (Map<String, String> other : state.addresses(u.id)) {
			other.put("tag", "0");
		}
		a.put("tag", "1");
		return Json.posOk("设置成功", null);
	}

	// ---- orders ----

	/** The order screen's booking of goods with nothing to prepay: {goods, shopid, receiver...} -> {num}. */
	JsonObject book(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		List<String[]> items = items(c.get("goods"));
		String err = checkItems(items, c.get("shopid"));
		if (err != null) {
			return Json.posErr(err);
		}
		State.Order o = newOrder(u, c.get("shopid"), items, receiver(c), null);
		takeFromCart(u, c, items);
		return Json.posOk("预订成功", Json.obj("num", o.num));
	}

	/** A reservation of goods: {goods: "id-n-shopid", phone, acceptname, contact, address}. */
	JsonObject reserve(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		List<String[]> items = items(c.get("goods"));
		String err = checkItems(items, null);
		if (err != null) {
			return Json.posErr(err);
		}
		if (c.empty("acceptname") || c.empty("contact") || c.empty("address")) {
			return Json.posErr("请填写姓名、电话和地址");
		}
		Map<String, String> info = receiver(c);
		info.put("transport", "2");
		String shopid = Json.str(state.find("goods", "id", items.get(0)[0]), "shopid");
		State.Order o = newOrder(u, shopid, items, info, null);
		return Json.posOk("预定成功", Json.obj("num", o.num));
	}

	/**
	 * Signs a payment up (nothing is paid here): an order's prepay by its num; a new order of the
	 * order screen (goods, shopid, receiver...); or a reservation's deposit (goodsid, goodsnum,
	 * receiver). -> {num, url} for "alipay" (its web page), {num, tn} for "upmppay".
	 */
	JsonObject payOnline(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		String platform = c.get("platform");
		if (!"alipay".equals(platform) && !"upmppay".equals(platform)) {
			return Json.posErr("请选择支付方式! ");
		}
		State.Order o;
		if (!c.empty("num")) {
			o = order(u, c.get("num"));
			if (o == null) {
				return Json.posErr("订单不存在");
			}
			if (o.paid) {
				return Json.posErr("订单已支付");
			}
		} else {
			List<String[]> items;
			Map<String, String> info = receiver(c);
			String shopid = c.get("shopid");
			if (!c.empty("goodsid")) {
				items = new ArrayList<String[]>();
				items.add(new String[] { c.get("goodsid"), c.get("goodsnum", "1") });
				info.put("transport", "2");
				shopid = null;
			} else {
				items = items(c.get("goods"));
			}
			String err = checkItems(items, shopid);
			if (err != null) {
				return Json.posErr(err);
			}
			int prepay = 0;
			for (String[] it : items) {
				prepay += num(Json.str(state.find("goods", "id", it[0]), "prepay")) * num(it[1]);
			}
			if (prepay == 0) {
				return Json.posErr("该商品无需预付");
			}
			if (shopid == null) {
				shopid = Json.str(state.find("goods", "id", items.get(0)[0]), "shopid");
			}
			o = newOrder(u, shopid, items, info, platform);
			takeFromCart(u, c, items);
		}
		o.fields.put("platform", platform);
		o.fields.put("payway", "upmppay".equals(platform) ? "3" : "2");
		JsonObject r = Json.obj("num", o.num);
		if ("alipay".equals(platform)) {
			r.addProperty("url", c.baseUrl + "/alipay/pay?num=" + o.num);
		} else {
			r.addProperty("tn", "UP" + o.num);
		}
		return Json.posOk("成功", r);
	}

	/** The user's open goods orders, newest first. */
	private List<State.Order> goodsOrders(State.User u) {
		List<State.Order> l = new ArrayList<State.Order>();
		for (State.Order o : state.orders.values()) {
			if ("goods".equals(o.kind) && o.userId.equals(u.id) && !"cancelled".equals(o.fields.get("status"))) {
				l.add(0, o);
			}
		}
		return l;
	}

	/** {user_order_type (1 to pay, 2 to receive, 3 done), page} -> [OrderListBean]. */
	JsonObject orders(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		int type = c.getInt("user_order_type", 1);
		JsonArray all = new JsonArray();
		for (State.Order o : goodsOrders(u)) {
			if (listType(o) != type) {
				continue;
			}
			Map<String, String> f = o.fields;
			JsonObject shop = state.find("shops", "id", f.get("shopid"));
			JsonArray goods = new JsonArray();
			for (JsonElement e : JsonParser.parseString(f.get("goodsDetail")).getAsJsonArray()) {
				JsonObject g = e.getAsJsonObject();
				goods.add(Json.obj("id", Json.str(g, "goodsid"), "goodsname", Json.str(g, "goodsname"), "listpic",
						Json.str(g, "listpic"), "goodsnum", g.get("goodsnum"), "goodsprice", g.get("goodsprice"), "good_prepay",
						g.get("good_prepay")));
			}
			all.add(Json.obj("num", Json.obj("id", o.num, "num", o.num, "payway", num(f.get("payway")), "prepay", f.get("prepay"),
					"transport", num(f.get("transport"))), "shopid", f.get("shopid"), "shopname", f.get("shopname"),
					"user_order_type", type, "shopinfo",
					Json.pick(shop, "id", "shopname", "address", "listpic", "contact", "latitude", "longitude"), "goodsDetail", goods));
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	/** {num, shopid}: cancels an order not yet paid. */
	JsonObject cancel(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		State.Order o = order(u, c.get("num"));
		if (o == null) {
			return Json.posErr("订单不存在");
		}
		if (o.paid || listType(o) == 3) {
			return Json.posErr("订单已支付，不能取消");
		}
		o.fields.put("status", "cancelled");
		return Json.posOk("取消成功", null);
	}

	// ---- card-swipe and quick-pay records, trades, purchase requests ----

	/** The seed records of a list whose phone is the user's, newest first. */
	private JsonArray records(String list, String phone) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : state.list(list)) {
			if (Json.str(e.getAsJsonObject(), "phone").equals(phone)) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.remove("phone");
				l.add(o);
			}
		}
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong());
			}
		});
		JsonArray r = new JsonArray();
		for (JsonObject o : l) {
			r.add(o);
		}
		return r;
	}

	/** {user_login_name, page} -> the user's card-swipe records [CreditCardBean]. */
	JsonObject swipeCards(Call c) {
		State.User u = user(c);
		if (u == null || (!c.empty("user_login_name") && !u.login.equals(c.get("user_login_name")))) {
			return notSignedIn();
		}
		return Json.posOk("成功", Json.page(records("swipe_cards", u.login), c));
	}

	/** {pmobile, devicetype, page} -> the quick-pay records of that mobile number [CreditCardBean]. */
	JsonObject quickPays(Call c) {
		State.User u = user(c);
		if (u == null || (!c.empty("pmobile") && !u.login.equals(c.get("pmobile")))) {
			return notSignedIn();
		}
		return Json.posOk("成功", Json.page(records("quick_pays", u.login), c));
	}

	/** {pid}: the signed sales slip of one of the user's card-swipe records. */
	JsonObject signedSlip(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		JsonObject r = state.find("swipe_cards", "id", c.get("pid"));
		if (r == null || !Json.str(r, "phone").equals(u.login)) {
			return Json.posErr("签购单不存在");
		}
		long t = r.get("trantime").getAsLong() * 1000;
		return Json.posOk("成功", Json.obj("id", Json.str(r, "id"), "pid", Json.str(r, "id"), "mername", Json.str(r, "mername"),
				"merid", Json.str(r, "merid"), "tid", Json.str(r, "tid"), "trace", Json.str(r, "trace"), "num", Json.str(r, "num"),
				"bankcardnum", Json.str(r, "bankcardnum"), "pmobile", u.login,
				"trandate", new SimpleDateFormat("yyyy-MM-dd").format(t),
				"trantime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t),
				"tranmoney", Json.str(r, "tranmoney"), "userimg_code", Json.str(r, "userimg_code")));
	}

	/**
	 * {page} -> the user's trades [TradeBean], newest first: the card swipes (payway "1" MPOS, paid)
	 * and the goods orders with a prepay (payway "2" Alipay / "3" UnionPay once paid, else "5" unpaid).
	 */
	JsonObject trades(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : records("swipe_cards", u.login)) {
			JsonObject r = e.getAsJsonObject();
			l.add(Json.obj("num", Json.str(r, "num"), "shopname", Json.str(r, "mername"), "paystatus", "1", "payway", "1",
					"ctime", Json.str(r, "ctime"), "fee", r.get("paymoney")));
		}
		for (State.Order o : goodsOrders(u)) {
			if (prepay(o) == 0) {
				continue;
			}
			long ctime;
			try {
				ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.createTime).getTime() / 1000;
			} catch (Exception e) {
				ctime = 0;
			}
			l.add(Json.obj("num", o.num, "shopname", o.fields.get("shopname"), "shopid", o.fields.get("shopid"),
					"paystatus", o.paid ? "1" : "0", "payway", o.paid ? o.fields.get("payway") : "5",
					"ctime", String.valueOf(ctime), "fee", prepay(o)));
		}
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong());
			}
		});
		JsonArray all = new JsonArray();
		for (JsonObject o : l) {
			all.add(o);
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	/** {page} -> the purchase requests the user posted [MyPayListBean], newest first. */
	JsonObject payRequests(Call c) {
		State.User u = user(c);
		if (u == null) {
			return notSignedIn();
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("pay_requests")) {
			if (Json.str(e.getAsJsonObject(), "phone").equals(u.login)) {
				l.add(0, e.getAsJsonObject());
			}
		}
		JsonArray all = new JsonArray();
		for (JsonObject o : l) {
			all.add(o.deepCopy());
		}
		return Json.posOk("成功", Json.page(all, c));
	}
}
