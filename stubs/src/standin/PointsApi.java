// Stand-in for the app's backend (not Android code): points, the points history, the points shop
// (product list, detail, redeem, my exchanged goods, claim), the game's score upload and the token check.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Products are the seed's "point_products" (Type "1"/"2" redeemed with points, "3" bought; ProductType
 * 1 shop, 2 entertainment, 3 life, 4 food). Points live in State.User.score, their history in
 * State.scoreLogs (seed: points.json "score_logs"), the goods got in State.exchanges; a bought product's
 * order is made by payChapterAction/payListCreate (MallApi) and listed here, unpaid until the order is paid.
 */
public class PointsApi {
	/** The key the app's AESUtil encrypts the game score with. */
	private static final String SCORE_KEY = "GuangGuangScore!";

	private final State state;
	private final Random random = new Random();

	public PointsApi(State state) {
		this.state = state;
		for (JsonElement e : state.list("score_logs")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.user(Json.str(o, "login"));
			if (u == null) {
				continue;
			}
			List<Map<String, String>> log = state.scoreLogs.get(u.id);
			if (log == null) {
				log = new ArrayList<Map<String, String>>();
				state.scoreLogs.put(u.id, log);
			}
			Map<String, String> line = new LinkedHashMap<String, String>();
			line.put("Memo", Json.str(o, "Memo"));
			line.put("Point", Json.str(o, "Point"));
			line.put("CreateTime", Json.str(o, "CreateTime"));
			log.add(line);
		}
	}

	public void register(StandInServer s) {
		s.gg("User/ScoreLog", this::scoreLog);
		s.gg("userInterface/checktoken", this::checkToken);
		s.gg("productInterface/UserPoint", this::userPoint);
		s.gg("productInterface/getProductList", this::productList);
		s.gg("productInterface/getProductDetail", this::productDetail);
		s.gg("productInterface/ExchageProduct_v2", this::exchange);
		s.gg("productInterface/ExchangeCode", this::claim);
		s.gg("payChapterAction/payListGet", this::myGoods);
	}

	/** The user of UserID when LoginToken is that user's token, else null. */
	private State.User user(Call c, String idKey, String tokenKey) {
		State.User u = state.userByToken(c.get(tokenKey));
		return u != null && u.id.equals(c.get(idKey)) ? u : null;
	}

	private static JsonObject expired() {
		return Json.ggFail("5004", "登录已过期，请重新登录");
	}

	/** USR_URL {uid, logintoken, pageindex, pagesize} -> Result.ListInfo[{Memo, CreateTime, Point}], newest first. */
	JsonObject scoreLog(Call c) {
		State.User u = user(c, "uid", "logintoken");
		if (u == null) {
			return expired();
		}
		JsonArray all = new JsonArray();
		List<Map<String, String>> log = state.scoreLogs.get(u.id);
		if (log != null) {
			List<Map<String, String>> newest = new ArrayList<Map<String, String>>(log);
			Collections.reverse(newest);
			for (Map<String, String> line : newest) {
				all.add(Json.fromMap(line));
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.addProperty("Point", String.valueOf(u.score));
		r.add("ListInfo", Json.page(all, c));
		return Json.gg(r);
	}

	/** {UserID, LoginToken} -> Status "Success" while the token is that user's. */
	JsonObject checkToken(Call c) {
		return user(c, "UserID", "LoginToken") == null ? expired() : Json.gg(Json.ggResult("登录有效"));
	}

	/**
	 * {DeviceID, UserID, Point, LoginToken}: Point is the game score, padded with "\n" to 16
	 * characters and AES-encrypted (lower-case hex). The score is added to the user's points.
	 */
	JsonObject userPoint(Call c) {
		State.User u = user(c, "UserID", "LoginToken");
		if (u == null) {
			return expired();
		}
		int score;
		try {
			score = decryptScore(c.get("Point", ""));
		} catch (Exception e) {
			return Json.ggFail("3001", "积分数据有误");
		}
		if (score > 0) {
			state.addScore(u, score, "游戏积分");
		}
		JsonObject r = Json.ggResult("提交成功");
		r.add("DetailInfo", Json.obj("UserPoint", String.valueOf(u.score)));
		return Json.gg(r);
	}

	static int decryptScore(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SCORE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		String text = new String(cipher.doFinal(data), StandardCharsets.UTF_8).trim();
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	/** A seed product's Type: "3" bought, else redeemed with points ("1" when the seed has none). */
	private static String type(JsonObject p) {
		return p.has("Type") ? Json.str(p, "Type") : "1";
	}

	private static int remain(JsonObject p) {
		return Integer.parseInt(Json.str(p, "Remain_Num"));
	}

	/** {DeviceID, PageIndex, PageSize (-1: all)} -> Result.ListInfo[{Logo, Type, ProductCode, ProductID, ProductName, ProductType}]. */
	JsonObject productList(Call c) {
		JsonArray all = new JsonArray();
		for (JsonElement e : state.list("point_products")) {
			JsonObject p = e.getAsJsonObject();
			JsonObject o = Json.pick(p, "Logo", "ProductCode", "ProductID", "ProductName", "ProductType");
			o.addProperty("Type", type(p));
			all.add(o);
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", c.getInt("PageSize", -1) < 0 ? all : Json.page(all, c));
		return Json.gg(r);
	}

	/** {DeviceID, ProductID} -> Result.DetailInfo (every key the detail screen reads). */
	JsonObject productDetail(Call c) {
		JsonObject p = state.find("point_products", "ProductID", c.get("ProductID"));
		if (p == null) {
			return Json.ggFail("3002", "商品不存在");
		}
		JsonObject d = new JsonObject();
		for (String k : new String[] { "StartDate", "EndDate", "Logo", "ProductPrice", "Remain_Num", "ProductCode",
				"ProductDetail", "ProductID", "ProductName", "ProductScore", "ProductType", "ShopAddress", "ShopName",
				"ShopTel" }) {
			d.addProperty(k, Json.str(p, k));
		}
		d.addProperty("Num", String.valueOf(remain(p) + Integer.parseInt(Json.str(p, "ExChange_Num"))));
		d.addProperty("Exchange", remain(p) > 0 ? "1" : "0");
		JsonArray pics = new JsonArray();
		if (!Json.str(p, "PicturePath").isEmpty()) {
			pics.add(Json.str(p, "PicturePath"));
		}
		d.add("PictureList", pics);
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", d);
		return Json.gg(r);
	}

	/**
	 * {DeviceID, ProductID, ProductCode, ProductScore, UserID, LoginToken}: takes the product's points
	 * (the server's price, not the one sent) -> Result.DetailInfo{UserPoint, ProductCode, ExchageCode}.
	 */
	JsonObject exchange(Call c) {
		State.User u = user(c, "UserID", "LoginToken");
		if (u == null) {
			return expired();
		}
		JsonObject p = state.find("point_products", "ProductID", c.get("ProductID"));
		if (p == null || type(p).equals("3")) {
			return Json.ggFail("3002", "该商品不能用积分兑换");
		}
		if (remain(p) <= 0) {
			return Json.ggFail("3003", "商品已兑完");
		}
		int cost = Integer.parseInt(Json.str(p, "ProductScore"));
		if (u.score < cost) {
			return Json.ggFail("3004", "积分不足");
		}
		state.addScore(u, -cost, "兑换" + Json.str(p, "ProductName"));
		p.addProperty("Remain_Num", String.valueOf(remain(p) - 1));
		p.addProperty("ExChange_Num", String.valueOf(Integer.parseInt(Json.str(p, "ExChange_Num")) + 1));
		State.Exchange x = new State.Exchange();
		x.code = String.format("%d%09d", 1 + random.nextInt(9), random.nextInt(1000000000));
		x.userId = u.id;
		x.productId = Json.str(p, "ProductID");
		x.type = type(p);
		x.time = State.now();
		state.exchanges.add(x);
		JsonObject r = Json.ggResult("兑换成功");
		r.add("DetailInfo", Json.obj("UserPoint", String.valueOf(u.score), "ProductCode", Json.str(p, "ProductCode"),
				"ExchageCode", x.code));
		return Json.gg(r);
	}

	/** {DeviceID, UserID, LoginToken, ExchageCode, ProductCode}: the user claims unclaimed goods of theirs. */
	JsonObject claim(Call c) {
		State.User u = user(c, "UserID", "LoginToken");
		if (u == null) {
			return expired();
		}
		for (State.Exchange x : exchanges(u)) {
			if (x.code.equals(c.get("ExchageCode")) && x.state.equals("0") && paid(x)) {
				x.state = "1";
				return Json.gg(Json.ggResult("领取成功"));
			}
		}
		return Json.ggFail("3005", "兑换码无效或已领取");
	}

	private boolean paid(State.Exchange x) {
		return x.orderNum == null || state.orders.get(x.orderNum).paid;
	}

	/**
	 * The user's goods, oldest first: the redeemed ones, and each order of a bought point product
	 * (payListCreate), which gets its record here the first time it is listed.
	 */
	private List<State.Exchange> exchanges(State.User u) {
		for (State.Order o : state.orders.values()) {
			JsonObject p = state.find("point_products", "ProductID", o.fields.get("ProductID"));
			if (!u.id.equals(o.userId) || p == null || !type(p).equals("3")) {
				continue;
			}
			boolean known = false;
			for (State.Exchange x : state.exchanges) {
				known |= o.num.equals(x.orderNum);
			}
			if (!known) {
				State.Exchange x = new State.Exchange();
				x.code = o.num;
				x.userId = u.id;
				x.productId = Json.str(p, "ProductID");
				x.type = "3";
				x.orderNum = o.num;
				x.time = o.createTime;
				state.exchanges.add(x);
			}
		}
		List<State.Exchange> mine = new ArrayList<State.Exchange>();
		for (State.Exchange x : state.exchanges) {
			if (x.userId.equals(u.id)) {
				mine.add(x);
			}
		}
		return mine;
	}

	/**
	 * INFO_URL {UserID, LoginToken} -> {"DetailInfo":{"StatusCode":"1","DetailInfo":[{Product_Name, Logo,
	 * End_Date, Success ("1" paid or points), Type, Exchange_Code, Exchange_Time, State, PayUrl}]}}.
	 */
	JsonObject myGoods(Call c) {
		State.User u = user(c, "UserID", "LoginToken");
		if (u == null) {
			return Json.obj("DetailInfo", Json.obj("StatusCode", "0", "Message", "登录已过期，请重新登录"));
		}
		JsonArray list = new JsonArray();
		for (State.Exchange x : exchanges(u)) {
			JsonObject p = state.find("point_products", "ProductID", x.productId);
			list.add(Json.obj("Product_Name", Json.str(p, "ProductName"), "Logo", Json.str(p, "Logo"),
					"End_Date", Json.str(p, "EndDate"), "Success", paid(x) ? "1" : "0", "Type", x.type,
					"Exchange_Code", x.code, "Exchange_Time", x.time, "State", x.state,
					"PayUrl", x.orderNum == null ? "" : c.baseUrl + "/pay/ccb?order=" + x.orderNum));
		}
		return Json.obj("DetailInfo", Json.obj("StatusCode", "1", "Message", "成功", "DetailInfo", list));
	}
}
