// Stand-in for the app's backend (not Android code): malls and their shops (shopInterface), the
// photo albums (galleryInterface) and photo comments, the shops' products sold over a POS terminal
// (PosDeviceChapterAction) and their orders, and the mall list's picture carousel.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallApi {
	private final State state;
	private int nextPhoto = 1;

	public MallApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("shopInterface/getShopListByShopType", this::shopList);
		s.gg("shopInterface/searchShopList", this::searchShops);
		s.gg("shopInterface/getShopDetail", this::shopDetail);
		s.gg("shopInterface/getShopListByBrand", this::shopsOfBrand);
		s.gg("shopInterface/getChildShopList", this::childShops);
		s.gg("shopInterface/getShopFloorBrand_v2", this::floors);
		s.gg("searchChapterAction/searchListGet", this::searchChildShops);
		s.gg("galleryInterface/getPhotoListByShopAll", this::shopPhotos);
		s.gg("galleryInterface/getPhotoListByBrandAll", this::brandPhotos);
		s.gg("galleryInterface/uploadPhotoToShop", this::uploadShopPhoto);
		s.gg("galleryInterface/uploadPhotoToBrand", this::uploadBrandPhoto);
		s.gg("commentInterface/getCommentListByPhoto", this::photoComments);
		s.gg("commentInterface/commentOnPhoto", this::commentOnPhoto);
		s.gg("PosDeviceChapterAction/getProductList", this::products);
		s.gg("PosDeviceChapterAction/getProductDetail", this::productDetail);
		s.gg("PosDeviceChapterAction/payPOSTBack", this::posPaid);
		s.gg("payChapterAction/payListCreate", this::payListCreate);
		s.path("/systemInterface/getShufPicList.php", this::carousel);
	}

	// ---- shared by the guangguang areas ----

	/** The user of UserID when LoginToken is that user's token, else null. */
	static State.User ggUser(State state, Call c) {
		State.User u = state.userByToken(c.get("LoginToken"));
		return u != null && u.id.equals(c.get("UserID")) ? u : null;
	}

	/** INFO_URL reply entry: {"DetailInfo":{"StatusCode","Message","DetailInfo"}}. */
	static JsonObject info(String statusCode, String message, Object detail) {
		return Json.obj("DetailInfo", Json.obj("StatusCode", statusCode, "Message", message, "DetailInfo", detail));
	}

	/** Metres between the caller and the shop, or -1 when the caller's position is not known (0,0 or missing). */
	static long distance(Call c, JsonObject shop) {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(c.get("Latitude"));
			lon = Double.parseDouble(c.get("Longitude"));
		} catch (Exception e) {
			return -1;
		}
		if (lat == 0 && lon == 0) {
			return -1;
		}
		double lat2 = Double.parseDouble(Json.str(shop, "Latitude"));
		double lon2 = Double.parseDouble(Json.str(shop, "Longitude"));
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	static int count(State state, String list, String key, String value) {
		int n = 0;
		for (JsonElement e : state.list(list)) {
			if (Json.str(e.getAsJsonObject(), key).equals(value)) {
				n++;
			}
		}
		return n;
	}

	/** Infos (offers "1", new products "2") a shop takes part in. */
	static int infoCount(State state, String shopId, String infoType) {
		int n = 0;
		for (JsonElement e : state.list("infos")) {
			JsonObject i = e.getAsJsonObject();
			if (Json.str(i, "InfoType").equals(infoType) && i.getAsJsonArray("ShopIDs").contains(new com.google.gson.JsonPrimitive(shopId))) {
				n++;
			}
		}
		return n;
	}

	static int followers(State state, String key) {
		int n = 0;
		for (State.User u : state.users.values()) {
			if (state.follows(u.id).contains(key)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * A shop (mall or branch) with every field the app's shop rows and pages read, the counts
	 * computed from the infos, comments, follows and card offers held now. Distance is "0" when
	 * the caller's position is not known (the app shows it as unknown).
	 */
	static JsonObject shopRow(State state, JsonObject m, Call c) {
		String id = Json.str(m, "ShopID");
		JsonObject o = m.deepCopy();
		o.remove("ParentID");
		for (String k : new String[] { "BrandID", "Floor", "ShopNo", "WebSiteUrl", "Weibo", "DianpingShopID", "YunposShopID" }) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		long d = distance(c, m);
		o.addProperty("Distance", String.valueOf(Math.max(0, d)));
		o.addProperty("DiscountCount", String.valueOf(infoCount(state, id, "1")));
		o.addProperty("NewProductCount", String.valueOf(infoCount(state, id, "2")));
		o.addProperty("AttentionCount", String.valueOf(followers(state, "gg:" + id)));
		o.addProperty("CommentCount", String.valueOf(count(state, "comments", "Target", "shop:" + id)));
		o.addProperty("ChildShopCount", String.valueOf(count(state, "malls", "ParentID", id)));
		o.addProperty("SignInCount", "0");
		boolean card = count(state, "cards", "ShopID", id) > 0;
		o.addProperty("Card", card ? "1" : "0");
		o.addProperty("Icon1", Json.str(m, "WebSiteUrl").length() > 0 ? "True" : "False");
		o.addProperty("Icon2", infoCount(state, id, "1") > 0 ? "True" : "False");
		o.addProperty("Icon3", card ? "True" : "False");
		return o;
	}

	private static long sortKey(JsonObject row) {
		return Long.parseLong(Json.str(row, "Distance"));
	}

	/** Sorted nearest first ("0": the caller's position is not known). */
	private static JsonArray byDistance(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			int i = 0;
			while (i < sorted.size() && sortKey(sorted.get(i)) <= sortKey(r)) {
				i++;
			}
			sorted.add(i, r);
		}
		JsonArray a = new JsonArray();
		for (JsonObject r : sorted) {
			a.add(r);
		}
		return a;
	}

	private static boolean withinRange(Call c, JsonObject row) {
		int range = c.getInt("Distance", -1);
		return range <= 0 || Long.parseLong(Json.str(row, "Distance")) <= range;
	}

	private JsonObject listResult(JsonArray list) {
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", list);
		r.add("DetailInfo", Json.obj("DataCount", String.valueOf(list.size()), "RefreshTime", State.now()));
		return Json.gg(r);
	}

	// ---- malls and shops ----

	/** {ShopType, Longitude, Latitude, Distance (-1: any), PageIndex, PageSize}: the malls, nearest first. */
	JsonObject shopList(Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (Json.str(m, "ParentID").length() == 0 && Json.str(m, "ShopType").equals(c.get("ShopType", "1"))) {
				JsonObject row = shopRow(state, m, c);
				if (withinRange(c, row)) {
					rows.add(row);
				}
			}
		}
		return listResult(Json.page(byDistance(rows), c));
	}

	/** {Keywords, Distance, ShopType, ...}: malls whose name or address holds the keyword. */
	JsonObject searchShops(Call c) {
		String kw = c.get("Keywords", "").trim();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (Json.str(m, "ParentID").length() == 0
					&& (Json.str(m, "ShopName").contains(kw) || Json.str(m, "Address").contains(kw))) {
				JsonObject row = shopRow(state, m, c);
				if (withinRange(c, row)) {
					rows.add(row);
				}
			}
		}
		return listResult(Json.page(byDistance(rows), c));
	}

	/** {ShopID[, UserID]}: the shop's page, IsAttented "1" when that user follows it. */
	JsonObject shopDetail(Call c) {
		JsonObject m = state.find("malls", "ShopID", c.get("ShopID"));
		if (m == null) {
			return Json.ggFail("1003", "商家不存在");
		}
		JsonObject d = shopRow(state, m, c);
		boolean followed = !c.empty("UserID") && state.follows(c.get("UserID")).contains("gg:" + c.get("ShopID"));
		d.addProperty("IsAttented", followed ? "1" : "0");
		JsonArray pics = new JsonArray();
		for (JsonElement e : state.list("gg_photos")) {
			if (Json.str(e.getAsJsonObject(), "ShopID").equals(c.get("ShopID"))) {
				pics.add(Json.str(e.getAsJsonObject(), "PhotoUrl"));
			}
		}
		if (pics.size() == 0) {
			pics.add(Json.str(m, "Logo"));
		}
		d.add("PictureList", pics);
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", d);
		return Json.gg(r);
	}

	/** {BrandID, Longitude, Latitude, PageIndex, PageSize}: the brand's shops, nearest first. */
	JsonObject shopsOfBrand(Call c) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (Json.str(m, "BrandID").equals(c.get("BrandID"))) {
				rows.add(shopRow(state, m, c));
			}
		}
		return listResult(Json.page(byDistance(rows), c));
	}

	/** {ShopID, PageIndex, PageSize, Longitude, Latitude}: the shops inside a mall. */
	JsonObject childShops(Call c) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (Json.str(m, "ParentID").equals(c.get("ShopID"))) {
				rows.add(shopRow(state, m, c));
			}
		}
		return listResult(Json.page(rows, c));
	}

	/** {ShopID}: FloorListInfo[{FloorName, BrandList[...]}], the mall's shops grouped by floor. */
	JsonObject floors(Call c) {
		Map<String, JsonArray> floors = new LinkedHashMap<String, JsonArray>();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (!Json.str(m, "ParentID").equals(c.get("ShopID"))) {
				continue;
			}
			JsonObject brand = state.find("brands", "BrandID", Json.str(m, "BrandID"));
			JsonObject row = shopRow(state, m, c);
			row.addProperty("BrandName", brand == null ? Json.str(m, "ShopName") : Json.str(brand, "BrandName"));
			row.addProperty("BrandNameEn", brand == null ? "" : Json.str(brand, "BrandNameEn"));
			row.addProperty("BrandSimpleName", brand == null ? Json.str(m, "ShopName") : Json.str(brand, "BrandSimpleName"));
			String floor = Json.str(m, "Floor");
			if (!floors.containsKey(floor)) {
				floors.put(floor, new JsonArray());
			}
			floors.get(floor).add(row);
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> f : floors.entrySet()) {
			list.add(Json.obj("FloorName", f.getKey(), "BrandList", f.getValue()));
		}
		JsonObject r = Json.ggResult("成功");
		r.add("FloorListInfo", list);
		return Json.gg(r);
	}

	/** INFO_URL {Type (ShopType), ShopID, Keyword}: a mall's shops of that type whose name holds the keyword. */
	JsonObject searchChildShops(Call c) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : state.list("malls")) {
			JsonObject m = e.getAsJsonObject();
			if (Json.str(m, "ParentID").equals(c.get("ShopID")) && Json.str(m, "ShopType").equals(c.get("Type"))
					&& Json.str(m, "ShopName").contains(c.get("Keyword", "").trim())) {
				rows.add(shopRow(state, m, c));
			}
		}
		return info("1", "成功", rows);
	}

	// ---- photo albums ----

	private JsonObject photos(Call c, String key) {
		JsonArray list = new JsonArray();
		for (int i = state.list("gg_photos").size() - 1; i >= 0; i--) {
			JsonObject p = state.list("gg_photos").get(i).getAsJsonObject();
			if (Json.str(p, key).equals(c.get(key))) {
				JsonObject o = p.deepCopy();
				o.remove("ShopID");
				o.remove("BrandID");
				o.addProperty("CommentCount", String.valueOf(count(state, "comments", "Target", "photo:" + Json.str(p, "PhotoID"))));
				list.add(o);
			}
		}
		return listResult(Json.page(list, c));
	}

	/** {ShopID, PageIndex, PageSize}: the shop's photos, newest first. */
	JsonObject shopPhotos(Call c) {
		return photos(c, "ShopID");
	}

	/** {BrandID, PageIndex, PageSize}: the brand's photos, newest first. */
	JsonObject brandPhotos(Call c) {
		return photos(c, "BrandID");
	}

	private JsonObject upload(Call c, String key, String list) {
		State.User u = ggUser(state, c);
		if (u == null) {
			return Json.ggFail("5004", "登录失效，请重新登录");
		}
		if (state.find(list, key, c.get(key)) == null) {
			return Json.ggFail("1003", "不存在的ID");
		}
		if (!c.files.containsKey("Photo") || c.files.get("Photo").data.length == 0) {
			return Json.ggFail("1005", "请选择图片");
		}
		String id = "u" + (nextPhoto++);
		state.list("gg_photos").add(Json.obj("PhotoID", id, key, c.get(key), "PhotoTitle", c.get("PhotoTitle", ""),
				"PhotoUrl", "/img/photo_" + id + ".png", "GalleryName", c.get("GalleryName", ""), "Price", c.get("Price", ""),
				"Rank", c.get("Rank", ""), "UserID", u.id, "UserNickName", u.nickname, "UserAvatars", u.pictureUrl,
				"CreateTime", State.now(), "VerifyStatus", "1"));
		return Json.gg(Json.ggResult("上传成功"));
	}

	/** multipart JsonString + file "Photo": {UserID, LoginToken, ShopID, GalleryName, PhotoTitle, Rank, Price}. */
	JsonObject uploadShopPhoto(Call c) {
		return upload(c, "ShopID", "malls");
	}

	/** multipart JsonString + file "Photo": {UserID, LoginToken, BrandID, GalleryName, PhotoTitle, Rank, Price}. */
	JsonObject uploadBrandPhoto(Call c) {
		return upload(c, "BrandID", "brands");
	}

	/** {PhotoID, PageIndex, PageSize}: the photo's comments, newest first. */
	JsonObject photoComments(Call c) {
		JsonArray list = new JsonArray();
		JsonArray all = state.list("comments");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (Json.str(o, "Target").equals("photo:" + c.get("PhotoID"))) {
				JsonObject row = o.deepCopy();
				row.remove("Target");
				row.addProperty("CommentType", "1");
				row.addProperty("IsVerified", "1");
				row.addProperty("ParentID", "0");
				list.add(row);
			}
		}
		return listResult(Json.page(list, c));
	}

	/** {UserID, LoginToken, PhotoID, Content}. */
	JsonObject commentOnPhoto(Call c) {
		State.User u = ggUser(state, c);
		if (u == null) {
			return Json.ggFail("5004", "登录失效，请重新登录");
		}
		if (state.find("gg_photos", "PhotoID", c.get("PhotoID")) == null) {
			return Json.ggFail("1003", "图片不存在");
		}
		if (c.empty("Content")) {
			return Json.ggFail("1006", "评论内容为空");
		}
		state.list("comments").add(comment(state, "photo:" + c.get("PhotoID"), u, c.get("Content")));
		return Json.gg(Json.ggResult("评论成功"));
	}

	/** A new comment row by the user (also used for shop and brand comments). */
	static JsonObject comment(State state, String target, State.User u, String content) {
		return Json.obj("CommentID", "c" + (state.list("comments").size() + 1), "Target", target, "UserID", u.id, "NickName", u.nickname,
				"CommentContent", content, "CreateTime", State.now(), "PictureUrl", "", "UserAvatars", u.pictureUrl);
	}

	// ---- products sold over the POS terminal ----

	/** INFO_URL {ShopID, PageIndex, PageSize}: the shop's products. */
	JsonObject products(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("unit_products")) {
			JsonObject p = e.getAsJsonObject();
			if (Json.str(p, "ShopID").equals(c.get("ShopID"))) {
				list.add(p.deepCopy());
			}
		}
		return info("1", "成功", Json.page(list, c));
	}

	/** INFO_URL {ProductID}. */
	JsonObject productDetail(Call c) {
		JsonObject p = state.find("unit_products", "ID", c.get("ProductID"));
		if (p == null) {
			return info("0", "商品不存在", null);
		}
		return info("1", "成功", p.deepCopy());
	}

	/**
	 * INFO_URL {UserID, LoginToken, ProductID, ProductsNum}: an unpaid order for the products (a
	 * unit product or a points-shop product) and the address where it is paid.
	 */
	JsonObject payListCreate(Call c) {
		State.User u = ggUser(state, c);
		if (u == null) {
			return info("0", "登录失效，请重新登录", null);
		}
		JsonObject p = state.find("unit_products", "ID", c.get("ProductID"));
		int price;
		if (p != null) {
			price = Integer.parseInt(Json.str(p, "Product_Price"));
		} else {
			p = state.find("point_products", "ProductID", c.get("ProductID"));
			if (p == null) {
				return info("0", "商品不存在", null);
			}
			String yuan = Json.str(p, "ProductPrice");
			price = yuan.length() == 0 ? 0 : (int) Math.round(Double.parseDouble(yuan) * 100);
		}
		int num = Math.max(1, c.getInt("ProductsNum", 1));
		State.Order o = state.addOrder(u.id, "gg_product", price * num);
		o.fields.put("ProductID", c.get("ProductID"));
		o.fields.put("ProductsNum", String.valueOf(num));
		return info("1", "成功", c.baseUrl + "/pay/ccb?order=" + o.num);
	}

	/** INFO_URL {ProductID, ProductNum, Payment (cents), OrderID (the POS trace)}: the terminal took the payment. */
	JsonObject posPaid(Call c) {
		JsonObject p = state.find("unit_products", "ID", c.get("ProductID"));
		if (p == null) {
			return info("0", "商品不存在", null);
		}
		State.Order o = state.addOrder("", "gg_pos", c.getInt("Payment", 0));
		o.fields.put("ProductID", c.get("ProductID"));
		o.fields.put("ProductNum", c.get("ProductNum", "1"));
		o.fields.put("OrderID", c.get("OrderID", ""));
		o.paid = true;
		int remain = Integer.parseInt(Json.str(p, "Remain_Num")) - c.getInt("ProductNum", 1);
		p.addProperty("Remain_Num", String.valueOf(Math.max(0, remain)));
		p.addProperty("ExChange_Num", String.valueOf(Integer.parseInt(Json.str(p, "ExChange_Num")) + c.getInt("ProductNum", 1)));
		return info("1", "记录成功", o.num);
	}

	// ---- the mall list's carousel (ShopPicAction) ----

	/** {"Result":{"Status","ListInfo":[{Pic, Url, Title}]}} */
	Reply carousel(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("shop_pics")) {
			list.add(e.deepCopy());
		}
		JsonObject r = Json.obj("Status", "Success", "ListInfo", list);
		return Reply.json(Json.links(Json.obj("Result", r), c.baseUrl));
	}
}
