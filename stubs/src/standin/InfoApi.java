// Stand-in for the app's backend (not Android code): offers and news of shops and brands
// (informationInterface), shop and brand comments (commentInterface), bank-card offers
// (CardChapterAction) and the Weibo page of a city (weiboInterface).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoApi {
	private final State state;
	private int nextInfo = 1;

	public InfoApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("informationInterface/getInfoListByShop", this::infosOfShop);
		s.gg("informationInterface/getInfoListByBrand", this::infosOfBrand);
		s.gg("informationInterface/getInfoDetail", this::infoDetail);
		s.gg("informationInterface/recommendation", this::recommendation);
		s.gg("informationInterface/uploadInfo", this::uploadInfo);
		s.gg("commentInterface/getCommentListByShop", this::shopComments);
		s.gg("commentInterface/getCommentListByBrand", this::brandComments);
		s.gg("commentInterface/commentOnShop", this::commentOnShop);
		s.gg("commentInterface/commentOnBrand", this::commentOnBrand);
		s.gg("CardChapterAction/getCardListByCondition", this::cards);
		s.gg("CardChapterAction/getBankList", this::banks);
		s.gg("CardChapterAction/getCardDetail", this::cardDetail);
		s.gg("weiboInterface/WeiboPage", this::weiboPage);
	}

	// ---- offers ("1") and new products ("2") ----

	private static boolean ofShop(JsonObject info, String shopId) {
		return info.getAsJsonArray("ShopIDs").contains(new JsonPrimitive(shopId));
	}

	/** Newest (latest BeginTime) first. */
	private static List<JsonObject> newestFirst(List<JsonObject> infos) {
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonObject i : infos) {
			int at = 0;
			while (at < sorted.size() && Json.str(sorted.get(at), "BeginTime").compareTo(Json.str(i, "BeginTime")) >= 0) {
				at++;
			}
			sorted.add(at, i);
		}
		return sorted;
	}

	/** A list row: InfoID, InfoTitle, InfoType, PictureUrl (the first picture), BeginTime, EndTime, ShopName. */
	private JsonObject row(JsonObject i) {
		JsonObject o = Json.pick(i, "InfoID", "InfoTitle", "InfoType", "BeginTime", "EndTime");
		JsonArray pics = i.getAsJsonArray("PictureUrl");
		o.addProperty("PictureUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
		JsonObject shop = state.find("malls", "ShopID", i.getAsJsonArray("ShopIDs").get(0).getAsString());
		o.addProperty("ShopName", shop == null ? "" : Json.str(shop, "ShopName"));
		return o;
	}

	private JsonObject infoList(Call c, String key, String value) {
		List<String> types = Arrays.asList(c.get("InfoType", "1|2").split("\\|"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("infos")) {
			JsonObject i = e.getAsJsonObject();
			boolean mine = key.equals("ShopID") ? ofShop(i, value) : Json.str(i, key).equals(value);
			if (mine && types.contains(Json.str(i, "InfoType"))) {
				found.add(i);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject i : newestFirst(found)) {
			list.add(row(i));
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", Json.page(list, c));
		r.add("DetailInfo", Json.obj("RefreshTime", State.now(), "DataCount", String.valueOf(list.size())));
		return Json.gg(r);
	}

	/** {ShopID, InfoType "1|2", PageIndex, PageSize}: the offers and news the shop takes part in. */
	JsonObject infosOfShop(Call c) {
		return infoList(c, "ShopID", c.get("ShopID"));
	}

	/** {BrandID, InfoType, PageIndex, PageSize}: the brand's offers and news. */
	JsonObject infosOfBrand(Call c) {
		return infoList(c, "BrandID", c.get("BrandID"));
	}

	/** {InfoID}: DetailInfo (the info, all its pictures) and ListInfo (the shops taking part). */
	JsonObject infoDetail(Call c) {
		JsonObject i = state.find("infos", "InfoID", c.get("InfoID"));
		if (i == null) {
			return Json.ggFail("1003", "信息不存在");
		}
		JsonObject d = Json.pick(i, "InfoID", "InfoTitle", "InfoType", "InfoContent", "BeginTime", "EndTime", "PictureUrl");
		d.addProperty("CollectCount", Json.str(i, "CollectCount").length() == 0 ? "0" : Json.str(i, "CollectCount"));
		d.addProperty("CommentCount", String.valueOf(MallApi.count(state, "comments", "Target", "info:" + c.get("InfoID"))));
		JsonArray shops = new JsonArray();
		for (JsonElement id : i.getAsJsonArray("ShopIDs")) {
			JsonObject m = state.find("malls", "ShopID", id.getAsString());
			if (m != null) {
				JsonObject brand = state.find("brands", "BrandID", Json.str(m, "BrandID"));
				JsonObject o = Json.pick(m, "ShopID", "ShopName", "Address", "Phone", "WebSiteUrl", "ShopType");
				o.addProperty("BrandID", Json.str(m, "BrandID"));
				o.addProperty("BrandName", brand == null ? "" : Json.str(brand, "BrandName"));
				shops.add(o);
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", d);
		r.add("ListInfo", shops);
		return Json.gg(r);
	}

	/** Metres from the caller's Latitude/Longitude to the shop, "0" when either is not known. */
	private static String metres(Call c, JsonObject shop) {
		return String.valueOf(shop == null ? 0 : Math.max(0, MallApi.distance(c, shop)));
	}

	/**
	 * {City, PageIndex, PageSize[, Latitude, Longitude]}: the recommended offers and news, newest first, then the
	 * recommended bank-card offers (InfoType "5", InfoID = the card offer's CinfoID); Distance to the (first) shop.
	 */
	JsonObject recommendation(Call c) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("infos")) {
			JsonObject i = e.getAsJsonObject();
			if (Json.str(i, "Recommend").equals("1")) {
				found.add(i);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject i : newestFirst(found)) {
			JsonObject o = row(i);
			o.addProperty("Distance", metres(c, state.find("malls", "ShopID", i.getAsJsonArray("ShopIDs").get(0).getAsString())));
			list.add(o);
		}
		for (JsonElement e : state.list("cards")) {
			JsonObject card = e.getAsJsonObject();
			if (Json.str(card, "Recommend").equals("1")) {
				JsonObject bank = state.find("banks", "ID", Json.str(card, "BankID"));
				JsonObject shop = state.find("malls", "ShopID", Json.str(card, "ShopID"));
				list.add(Json.obj("InfoID", Json.str(card, "CinfoID"), "InfoTitle", Json.str(bank, "BankName") + " " + Json.str(card, "Discount"),
						"InfoType", "5", "BeginTime", Json.str(card, "StartTime"), "EndTime", Json.str(card, "EndTime"),
						"PictureUrl", Json.str(card, "Picture"), "ShopName", shop == null ? "" : Json.str(shop, "ShopName"), "Distance", metres(c, shop)));
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", Json.page(list, c));
		return Json.gg(r);
	}

	/**
	 * multipart JsonString + file "Cover": {UserID, LoginToken, ShopID, InfoType, InfoTitle,
	 * BeginTime, EndTime, InfoContent}: the shop owner posts an offer or a new product.
	 */
	JsonObject uploadInfo(Call c) {
		State.User u = MallApi.ggUser(state, c);
		if (u == null) {
			return Json.ggFail("5004", "登录失效，请重新登录");
		}
		JsonObject shop = state.find("malls", "ShopID", c.get("ShopID"));
		if (shop == null) {
			return Json.ggFail("1003", "商家不存在");
		}
		if (c.empty("InfoTitle") || c.empty("InfoContent")) {
			return Json.ggFail("1006", "标题和内容不能为空");
		}
		String id = "n" + (nextInfo++);
		JsonArray pics = new JsonArray();
		if (c.files.containsKey("Cover")) {
			pics.add("/img/info_" + id + ".png");
		}
		JsonArray shops = new JsonArray();
		shops.add(c.get("ShopID"));
		state.list("infos").add(Json.obj("InfoID", id, "InfoTitle", c.get("InfoTitle"), "InfoType", c.get("InfoType", "2"),
				"InfoContent", c.get("InfoContent"), "BeginTime", c.get("BeginTime", ""), "EndTime", c.get("EndTime", ""),
				"PictureUrl", pics, "ShopIDs", shops, "BrandID", Json.str(shop, "BrandID"), "CollectCount", "0",
				"UserID", u.id));
		return Json.gg(Json.ggResult("发布成功"));
	}

	// ---- comments on shops and brands ----

	private JsonObject comments(Call c, String target) {
		JsonArray list = new JsonArray();
		JsonArray all = state.list("comments");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (Json.str(o, "Target").equals(target)) {
				list.add(Json.pick(o, "CommentID", "CommentContent", "NickName", "CreateTime", "PictureUrl", "UserAvatars", "UserID"));
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", Json.obj("RefreshTime", State.now(), "DataCount", String.valueOf(list.size())));
		r.add("ListInfo", Json.page(list, c));
		return Json.gg(r);
	}

	/** {ShopID, PageIndex, PageSize}: newest first, DetailInfo.DataCount = all of them. */
	JsonObject shopComments(Call c) {
		return comments(c, "shop:" + c.get("ShopID"));
	}

	/** {BrandID, PageIndex, PageSize}. */
	JsonObject brandComments(Call c) {
		return comments(c, "brand:" + c.get("BrandID"));
	}

	private JsonObject addComment(Call c, String list, String key, String prefix) {
		State.User u = MallApi.ggUser(state, c);
		if (u == null) {
			return Json.ggFail("5004", "登录失效，请重新登录");
		}
		if (state.find(list, key, c.get(key)) == null) {
			return Json.ggFail("1003", "不存在的ID");
		}
		if (c.empty("Content")) {
			return Json.ggFail("1006", "评论内容为空");
		}
		state.list("comments").add(MallApi.comment(state, prefix + c.get(key), u, c.get("Content")));
		return Json.gg(Json.ggResult("评论成功"));
	}

	/** {UserID, LoginToken, ShopID, Content}. */
	JsonObject commentOnShop(Call c) {
		return addComment(c, "malls", "ShopID", "shop:");
	}

	/** {UserID, LoginToken, BrandID, Content}. */
	JsonObject commentOnBrand(Call c) {
		return addComment(c, "brands", "BrandID", "brand:");
	}

	// ---- bank-card offers (INFO_URL) ----

	private JsonObject cardRow(JsonObject card, Call c) {
		JsonObject bank = state.find("banks", "ID", Json.str(card, "BankID"));
		JsonObject shop = state.find("malls", "ShopID", Json.str(card, "ShopID"));
		JsonObject o = Json.obj("CinfoID", Json.str(card, "CinfoID"), "BankName", Json.str(bank, "BankName"),
				"Discount", Json.str(card, "Discount"), "ShopName", Json.str(shop, "ShopName"), "ShopType", Json.str(shop, "ShopType"),
				"Logo", Json.str(shop, "Logo"), "ShopID", Json.str(shop, "ShopID"), "Address", Json.str(shop, "Address"),
				"Phone", Json.str(shop, "Phone"), "Latitude", Json.str(shop, "Latitude"), "Longitude", Json.str(shop, "Longitude"));
		o.addProperty("Distance", metres(c, shop));
		return o;
	}

	/** The discount as a number ("8.5折" -> 8.5) for the "low" order. */
	private static double rate(JsonObject row) {
		String d = Json.str(row, "Discount").replaceAll("[^0-9.]", "");
		return d.length() == 0 ? 10 : Double.parseDouble(d);
	}

	/**
	 * {BankID ("": all), Con1 ("shop"/"brand"/""), Con1value, Con2 ("distance": nearest first, "":
	 * newest first, "low": lowest discount first), Latitude, Longitude, City, PageIndex, PageSize}.
	 */
	JsonObject cards(Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<String> starts = new ArrayList<String>();
		for (JsonElement e : state.list("cards")) {
			JsonObject card = e.getAsJsonObject();
			JsonObject shop = state.find("malls", "ShopID", Json.str(card, "ShopID"));
			if (!c.empty("BankID") && !Json.str(card, "BankID").equals(c.get("BankID"))) {
				continue;
			}
			if ("shop".equals(c.get("Con1")) && !Json.str(card, "ShopID").equals(c.get("Con1value"))
					&& !Json.str(shop, "ParentID").equals(c.get("Con1value"))) {
				continue;
			}
			if ("brand".equals(c.get("Con1")) && !Json.str(shop, "BrandID").equals(c.get("Con1value"))) {
				continue;
			}
			JsonObject row = cardRow(card, c);
			String order = c.get("Con2", "");
			int at = 0;
			while (at < rows.size() && before(rows.get(at), starts.get(at), row, Json.str(card, "StartTime"), order)) {
				at++;
			}
			rows.add(at, row);
			starts.add(at, Json.str(card, "StartTime"));
		}
		JsonArray list = new JsonArray();
		for (JsonObject r : rows) {
			list.add(r);
		}
		return MallApi.info("1", "成功", Json.page(list, c));
	}

	/** Whether row a (started at sa) stays before row b (started at sb) in this order. */
	private static boolean before(JsonObject a, String sa, JsonObject b, String sb, String order) {
		if (order.equals("distance")) {
			return Long.parseLong(Json.str(a, "Distance")) <= Long.parseLong(Json.str(b, "Distance"));
		}
		if (order.equals("low")) {
			return rate(a) <= rate(b);
		}
		return sa.compareTo(sb) >= 0;
	}

	/** The banks with card offers. */
	JsonObject banks(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("banks")) {
			list.add(Json.pick(e.getAsJsonObject(), "ID", "BankName", "Logo"));
		}
		return MallApi.info("1", "成功", list);
	}

	/**
	 * {CinfoID, Latitude, Longitude, PageIndex, PageSize}: the offer and, in "others", the same
	 * bank's offers at the other shops of the same brand.
	 */
	JsonObject cardDetail(Call c) {
		JsonObject card = state.find("cards", "CinfoID", c.get("CinfoID"));
		if (card == null) {
			return MallApi.info("0", "优惠不存在", null);
		}
		JsonObject shop = state.find("malls", "ShopID", Json.str(card, "ShopID"));
		JsonObject d = Json.pick(card, "Regular", "Picture", "Discount", "StartTime", "EndTime");
		JsonArray others = new JsonArray();
		for (JsonElement e : state.list("cards")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject s = state.find("malls", "ShopID", Json.str(o, "ShopID"));
			if (o != card && Json.str(o, "BankID").equals(Json.str(card, "BankID"))
					&& Json.str(s, "BrandID").length() > 0 && Json.str(s, "BrandID").equals(Json.str(shop, "BrandID"))) {
				others.add(Json.pick(cardRow(o, c), "CinfoID", "Address", "Distance", "Latitude", "Longitude", "Phone", "ShopID", "ShopName"));
			}
		}
		d.add("others", Json.page(others, c));
		return MallApi.info("1", "成功", d);
	}

	// ---- Weibo ----

	/** {RegionID}: the city's mall Weibo group and a token for reading the group timelines. */
	JsonObject weiboPage(Call c) {
		JsonObject page = state.find("weibo_pages", "RegionID", c.get("RegionID"));
		if (page == null) {
			return Json.ggFail("1003", "该城市暂无微博");
		}
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", Json.obj("AccessToken", "wb_" + State.md5("weibo:" + c.get("RegionID")).substring(0, 16),
				"ShopWeibo", Json.str(page, "ShopWeibo")));
		return Json.gg(r);
	}
}
