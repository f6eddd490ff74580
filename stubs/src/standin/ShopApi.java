// Stand-in for the app's backend (not Android code): the POS shops and their goods (ShopSelect,
// GoodsSel): a shop's page, nearby and searched shops, shop and request types, goods lists and a
// goods item's detail. Shop coordinates are Baidu (BD-09) ones, as the app sends its own; prices in fen.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShopApi {
	private final State state;

	public ShopApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.pos("ShopSelect/selectShop", this::selectShop);
		s.pos("ShopSelect/Shoplist", this::shopList);
		s.pos("ShopSelect/ShopType", this::shopTypes);
		s.pos("ShopSelect/buyType", this::buyTypes);
		s.pos("GoodsSel/GoodsList", this::goodsList);
		s.pos("GoodsSel/homeGoodsList", this::homeGoodsList);
		s.pos("GoodsSel/goodsDetail", this::goodsDetail);
	}

	private boolean followed(Call c, String shopId) {
		State.User u = state.userByToken(c.get("logintoken"));
		return u != null && state.follows(u.id).contains("pos:" + shopId);
	}

	/** The seed shop (pub ShopInfo fields) with attent "1"/"0" for the caller. */
	private JsonObject shopInfo(JsonObject seedShop, Call c) {
		JsonObject o = seedShop.deepCopy();
		o.addProperty("attent", followed(c, Json.str(seedShop, "id")) ? "1" : "0");
		return o;
	}

	/** {shopid} -> the shop's page (ShopInfo). */
	JsonObject selectShop(Call c) {
		JsonObject shop = state.find("shops", "id", c.get("shopid"));
		if (shop == null) {
			return Json.posErr("商户不存在");
		}
		return Json.posOk("成功", shopInfo(shop, c));
	}

	/** Metres from the caller's longitude/latitude to the shop, or -1 when the caller's place is unknown. */
	private static long distance(Call c, JsonObject shop) {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(c.get("latitude"));
			lon = Double.parseDouble(c.get("longitude"));
		} catch (Exception e) {
			return -1;
		}
		if (lat == 0 && lon == 0) {
			return -1;
		}
		double lat2 = Double.parseDouble(Json.str(shop, "latitude"));
		double lon2 = Double.parseDouble(Json.str(shop, "longitude"));
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/**
	 * {pcode (a city picker's pcode, or a shop's AMap citycode as an integer), shoptype ("-1"/empty = all),
	 * distance (metres, empty = any), longitude, latitude, keyword, pageindex, Pagesize} -> List<PosGroupBean> nearest first.
	 * A city with no shop at all gets Code "1001" and up to three cities that have shops: [{id, city (pcode), cityname}].
	 */
	JsonObject shopList(Call c) {
		String pcode = c.get("pcode", "").trim();
		String type = c.get("shoptype", "").trim();
		String keyword = c.get("keyword", "").trim();
		int radius = c.getInt("distance", 0);
		boolean cityHasShops = false;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (pcode.length() > 0 && !pcode.equals(Json.str(s, "pcode")) && !sameCity(pcode, Json.str(s, "citycode"))) {
				continue;
			}
			cityHasShops = true;
			if (type.length() > 0 && !type.equals("-1") && !type.equals(Json.str(s, "shoptype"))) {
				continue;
			}
			if (!Json.str(s, "shopname").contains(keyword) && !Json.str(s, "address").contains(keyword)) {
				continue;
			}
			long d = distance(c, s);
			if (radius > 0 && (d < 0 || d > radius)) {
				continue;
			}
			rows.add(Json.obj("id", Json.str(s, "id"), "shopname", Json.str(s, "shopname"),
					"address", Json.str(s, "address"), "listpic", Json.str(s, "listpic"),
					"attend", followed(c, Json.str(s, "id")) ? "1" : "0", "distance", d < 0 ? "" : String.valueOf(d)));
		}
		if (!cityHasShops) {
			return Json.pos("1001", "该城市暂无商户", citiesWithShops());
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(metres(a), metres(b));
			}
		});
		JsonArray all = new JsonArray();
		for (JsonObject r : rows) {
			all.add(r);
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	/** The AMap city code ("0755") as the app sends it after Integer.parseInt ("755"). */
	private static boolean sameCity(String sent, String cityCode) {
		try {
			return Integer.parseInt(sent) == Integer.parseInt(cityCode);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Unknown distances last. */
	private static long metres(JsonObject row) {
		String d = Json.str(row, "distance");
		return d.length() == 0 ? Long.MAX_VALUE : Long.parseLong(d);
	}

	/** [{id, city, cityname}] of the first three cities of the province list that have shops. */
	private JsonArray citiesWithShops() {
		JsonArray out = new JsonArray();
		for (JsonElement p : state.list("provinces")) {
			for (JsonElement e : p.getAsJsonObject().getAsJsonArray("city")) {
				JsonObject city = e.getAsJsonObject();
				if (out.size() < 3 && state.find("shops", "pcode", Json.str(city, "pcode")) != null) {
					out.add(Json.obj("id", out.size() + 1, "city", Json.str(city, "pcode"), "cityname", Json.str(city, "name")));
				}
			}
		}
		return out;
	}

	/** -> List<ClassificationBean>{id, exp} */
	JsonObject shopTypes(Call c) {
		return Json.posOk("成功", state.list("shop_types"));
	}

	/** -> List<TypeBean>{id, explain} */
	JsonObject buyTypes(Call c) {
		return Json.posOk("成功", state.list("buy_types"));
	}

	/** {shopid, keyword, pageindex, pagesize} -> the shop's goods (List<GoodsBean>) whose name holds the keyword. */
	JsonObject goodsList(Call c) {
		if (state.find("shops", "id", c.get("shopid")) == null) {
			return Json.posErr("商户不存在");
		}
		String keyword = c.get("keyword", "").trim();
		JsonArray found = new JsonArray();
		for (JsonElement e : state.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			if (Json.str(g, "shopid").equals(c.get("shopid")) && Json.str(g, "goodsname").contains(keyword)) {
				found.add(g.deepCopy());
			}
		}
		return Json.posOk("成功", Json.page(found, c));
	}

	/**
	 * {pcode (city of the goods' shop), keyword, sortsell | sortprice ("1" low to high, "2" high to
	 * low), pageindex, pagesize} -> List<GoodsBean>.
	 */
	JsonObject homeGoodsList(Call c) {
		String pcode = c.get("pcode", "").trim();
		String keyword = c.get("keyword", "").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject shop = state.find("shops", "id", Json.str(g, "shopid"));
			if (pcode.length() > 0 && (shop == null || !pcode.equals(Json.str(shop, "pcode")))) {
				continue;
			}
			if (Json.str(g, "goodsname").contains(keyword)) {
				found.add(g.deepCopy());
			}
		}
		final String key = !c.empty("sortsell") ? "sellnum" : !c.empty("sortprice") ? "goodsprice" : null;
		if (key != null) {
			final boolean down = "2".equals(c.get(key.equals("sellnum") ? "sortsell" : "sortprice").trim());
			Collections.sort(found, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					int r = Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble());
					return down ? -r : r;
				}
			});
		}
		JsonArray all = new JsonArray();
		for (JsonObject g : found) {
			all.add(g);
		}
		return Json.posOk("成功", Json.page(all, c));
	}

	/** {id} -> GoodsDetailBean: the goods item with its pictures (mainpic) and its shop (shopinfo). */
	JsonObject goodsDetail(Call c) {
		JsonObject g = state.find("goods", "id", c.get("id"));
		if (g == null) {
			return Json.posErr("商品不存在或已下架");
		}
		JsonObject d = g.deepCopy();
		JsonArray pics = new JsonArray();
		pics.add(Json.str(g, "listpic"));
		d.add("mainpic", pics);
		JsonObject shop = state.find("shops", "id", Json.str(g, "shopid"));
		if (shop != null) {
			d.add("shopinfo", shopInfo(shop, c));
		}
		return Json.posOk("成功", d);
	}
}
