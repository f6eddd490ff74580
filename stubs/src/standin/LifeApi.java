// Stand-in for the app's backend (not Android code): life services. Phone-credit and e-card
// products, life orders (order_sub_type 1 phone credit, 2 JD e-card, 3 iQIYI VIP), their payment
// sign-ups (Alipay web page, UnionPay tn, WeChat prepay), the WeChat pay status, cancelling, and
// one order's detail. Nothing here marks an order paid: only a test's own markPaid does.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LifeApi {
	private final State state;

	public LifeApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.pos("UserChange/getTelProductEcp", this::telProducts);
		s.pos("UserChange/getCardProductEcp", this::cardProducts);
		s.pos("PaySign/payOnlineEcp", this::payOnline);
		s.pos("PaySign/payOnlineEcpWx", this::payOnlineWx);
		s.pos("PaySign/getPayStatusWX", this::payStatusWx);
		s.pos("Order/pUserOrderEcp", this::orders);
		s.pos("Porder/userCancelEcpOrder", this::cancel);
		s.pos("Order/userOrder", this::userOrder);
		s.path("/alipay/pay", this::alipayPage);
	}

	/** The user of the PosRequest's logintoken (and uid, when sent), or null. */
	private State.User user(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u != null && !c.empty("uid") && !u.id.equals(c.get("uid"))) {
			return null;
		}
		return u;
	}

	/** The carrier (seed "carriers") of an 11-digit number, or null. */
	private JsonObject carrier(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return null;
		}
		for (JsonElement e : state.list("carriers")) {
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
				if (phone.startsWith(p.getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** {phone}: the products of the number's carrier; an empty phone gets the plain face values. */
	JsonObject telProducts(Call c) {
		String phone = c.get("phone", "").trim();
		String operator = "";
		if (phone.length() > 0) {
			JsonObject carrier = carrier(phone);
			if (carrier == null) {
				return Json.posErr("暂不支持该号码充值");
			}
			operator = Json.str(carrier, "name");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("tel_products")) {
			if (Json.str(e.getAsJsonObject(), "operator").equals(operator)) {
				out.add(e.deepCopy());
			}
		}
		return Json.posOk("成功", out);
	}

	/** {ecptype}: the e-card products of that kind ("JDEK" or "aiqiyi"). */
	JsonObject cardProducts(Call c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("card_products")) {
			JsonObject p = e.getAsJsonObject();
			if (Json.str(p, "category").equals(c.get("ecptype"))) {
				out.add(Json.pick(p, "pcode", "product_name", "goodspic", "goodsprice", "sellprice", "brand_code", "ecptype"));
			}
		}
		return Json.posOk("成功", Json.page(out, c));
	}

	/**
	 * A new unpaid life order of the user: pcode is a phone-credit product's ("YD50") or an e-card's
	 * with its kind in front ("JDEK_JD100"); the price is the product's sell price. Null for an
	 * unknown product.
	 */
	public static State.Order newOrder(State state, State.User u, String pcode, int goodsnum, String ecpExt, String payway) {
		String subType = "1";
		JsonObject p = state.find("tel_products", "pcode", pcode);
		if (p == null && pcode != null && pcode.indexOf('_') > 0) {
			String kind = pcode.substring(0, pcode.indexOf('_'));
			p = state.find("card_products", "pcode", pcode.substring(pcode.indexOf('_') + 1));
			if (p == null || !Json.str(p, "ecptype").equals(kind)) {
				return null;
			}
			subType = "JDEK".equals(kind) ? "2" : "3";
		}
		if (p == null || goodsnum < 1) {
			return null;
		}
		int price = p.get("sellprice").getAsInt();
		State.Order o = state.addOrder(u.id, "life", price * goodsnum);
		o.fields.put("id", o.num);
		o.fields.put("order_sub_type", subType);
		o.fields.put("pcode", pcode);
		o.fields.put("ecptype", Json.str(p, "ecptype"));
		o.fields.put("goodsname", Json.str(p, "product_name"));
		o.fields.put("goodsprice", String.valueOf(price));
		o.fields.put("goodsnum", String.valueOf(goodsnum));
		o.fields.put("ecp_ext", ecpExt);
		o.fields.put("payway", payway);
		o.fields.put("tradestatus", "1");
		return o;
	}

	/** "1" awaiting payment, "3" paid, "11" cancelled. */
	static String tradestatus(State.Order o) {
		return o.paid ? "3" : o.fields.get("tradestatus");
	}

	/** The caller's life order of the request's num, or null. */
	private State.Order order(Call c, State.User u) {
		State.Order o = state.orders.get(c.get("num"));
		return o != null && "life".equals(o.kind) && o.userId.equals(u.id) ? o : null;
	}

	/**
	 * Signs a payment up: with a num, of that unpaid order; without, of a new order of the
	 * product (pcode, goodsnum, ecp_ext). Returns the order, or the error reply in err[0].
	 */
	private State.Order payable(Call c, State.User u, String payway, JsonObject[] err) {
		if (!c.empty("num")) {
			State.Order o = order(c, u);
			if (o == null) {
				err[0] = Json.posErr("订单不存在");
			} else if (!"1".equals(tradestatus(o))) {
				err[0] = Json.posErr("订单已支付或已取消");
			} else {
				o.fields.put("payway", payway);
			}
			return o;
		}
		String pcode = c.get("pcode", "");
		if (state.find("tel_products", "pcode", pcode) != null && carrier(c.get("ecp_ext")) == null) {
			err[0] = Json.posErr("请输入正确的手机号码");
			return null;
		}
		State.Order o = newOrder(state, u, pcode, c.getInt("goodsnum", 1), c.get("ecp_ext", ""), payway);
		if (o == null) {
			err[0] = Json.posErr("商品不存在");
		}
		return o;
	}

	/**
	 * {platform alipay|upmppay, goodsname, goodsprice, paymoney, pcode, ecp_ext[, goodsnum][, num]}
	 * -> {num, url (Alipay page) or tn (UnionPay)}. A repaid order without platform keeps its own
	 * way; one that was WeChat goes to UnionPay.
	 */
	JsonObject payOnline(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		String payway = "alipay".equals(c.get("platform")) ? "2" : "upmppay".equals(c.get("platform")) ? "3" : null;
		if (payway == null) {
			State.Order old = c.empty("num") ? null : order(c, u);
			payway = old != null && "2".equals(old.fields.get("payway")) ? "2" : "3";
		}
		JsonObject[] err = new JsonObject[1];
		State.Order o = payable(c, u, payway, err);
		if (err[0] != null) {
			return err[0];
		}
		JsonObject r = Json.obj("num", o.num);
		if ("2".equals(payway)) {
			r.addProperty("url", c.baseUrl + "/alipay/pay?num=" + o.num);
		} else {
			r.addProperty("tn", "tn" + o.num);
		}
		return Json.posOk("成功", r);
	}

	/** As payOnline, for WeChat: -> {num, para{appid, partnerid, prepayid, noncestr, timestamp, sign}}. */
	JsonObject payOnlineWx(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		JsonObject[] err = new JsonObject[1];
		State.Order o = payable(c, u, "6", err);
		if (err[0] != null) {
			return err[0];
		}
		JsonObject para = Json.obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + o.num,
				"noncestr", UUID.randomUUID().toString().replace("-", ""),
				"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "mpackage", "Sign=WXPay");
		para.addProperty("sign", State.md5(para.toString()).toUpperCase());
		return Json.posOk("成功", Json.obj("num", o.num, "para", para));
	}

	/** {num} -> {status: 1 paid, 0 not}. */
	JsonObject payStatusWx(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		State.Order o = order(c, u);
		if (o == null) {
			return Json.posErr("订单不存在");
		}
		return Json.posOk("成功", Json.obj("status", o.paid ? 1 : 0));
	}

	/** {order_sub_type[, pageindex, pagesize]} -> the caller's orders of that kind, newest first (cancelled left out). */
	JsonObject orders(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		List<State.Order> mine = new ArrayList<State.Order>();
		for (State.Order o : state.orders.values()) {
			if ("life".equals(o.kind) && o.userId.equals(u.id) && !"11".equals(tradestatus(o))
					&& o.fields.get("order_sub_type").equals(c.get("order_sub_type"))) {
				mine.add(0, o);
			}
		}
		JsonArray out = new JsonArray();
		for (State.Order o : mine) {
			out.add(Json.obj("id", o.num, "num", o.num, "ctime", o.createTime, "tradestatus", tradestatus(o),
					"shipping_status", o.paid ? "1" : "0", "goodsname", o.fields.get("goodsname"),
					"goodsnum", Integer.parseInt(o.fields.get("goodsnum")),
					"goodsprice", Double.parseDouble(o.fields.get("goodsprice")), "paymoney", (double) o.amount,
					"payway", o.fields.get("payway")));
		}
		return Json.posOk("成功", Json.page(out, c));
	}

	/** {num}: cancels the caller's unpaid order. */
	JsonObject cancel(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		State.Order o = order(c, u);
		if (o == null) {
			return Json.posErr("订单不存在");
		}
		if (!"1".equals(tradestatus(o))) {
			return Json.posErr("订单已支付或已取消，不能取消");
		}
		o.fields.put("tradestatus", "11");
		return Json.posOk("取消成功", null);
	}

	/**
	 * {num[, pid]} -> one order of the caller: payInfo (its fields, num, ctime, paymoney, tradestatus)
	 * and goodsDetail (its "goodsDetail" field when it holds a JSON list, else its one product).
	 */
	JsonObject userOrder(Call c) {
		State.User u = user(c);
		State.Order o = state.orders.get(c.get("num"));
		if (u == null || o == null || !o.userId.equals(u.id)) {
			return Json.posErr("订单不存在");
		}
		JsonObject pay = Json.fromMap(o.fields);
		pay.remove("goodsDetail");
		pay.addProperty("num", o.num);
		pay.addProperty("ctime", o.createTime);
		pay.addProperty("paymoney", o.amount);
		if ("life".equals(o.kind)) {
			pay.addProperty("tradestatus", tradestatus(o));
		}
		JsonArray goods;
		if (o.fields.containsKey("goodsDetail")) {
			goods = JsonParser.parseString(o.fields.get("goodsDetail")).getAsJsonArray();
		} else {
			goods = new JsonArray();
			goods.add(Json.obj("goodsid", o.fields.get("pcode"), "goodsname", o.fields.get("goodsname"),
					"goodsnum", o.fields.get("goodsnum"), "goodsprice", o.fields.get("goodsprice")));
		}
		return Json.posOk("成功", Json.obj("payInfo", pay, "goodsDetail", goods));
	}

	/** The Alipay web page of an order (WebActivity shows it); it takes no payment. */
	Reply alipayPage(Call c) {
		State.Order o = state.orders.get(c.get("num"));
		if (o == null) {
			return Reply.text(404, "text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
		}
		return Reply.text(200, "text/html; charset=utf-8", "<html><body><h3>支付宝</h3><p>订单编号：" + o.num
				+ "</p><p>" + o.fields.get("goodsname") + "</p><p>应付金额：" + String.format("%.2f", o.amount / 100.0)
				+ "元</p><p>" + (o.paid ? "已支付" : "待支付") + "</p></body></html>");
	}
}
