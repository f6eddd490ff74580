// Stand-in for the app's backend (not Android code): brands (brandInterface) and the city list
// (systemInterface/getCityList). The brands and cities have the ids of the app's shipped database
// (src/main/assets/brands_cities.json).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class BrandApi {
	/** The time of the brand list the app ships with; brands without an UpdateTime date from it. */
	static final String SHIPPED = "2024-01-01 00:00:00";

	private final State state;

	public BrandApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("brandInterface/getBrandDetail", this::detail);
		s.gg("brandInterface/searchBrandList", this::search);
		s.gg("brandInterface/getUpdatedBrandList", this::updated);
		s.gg("systemInterface/getCityList", this::cities);
	}

	/** {BrandID}: the brand, its follower count and pictures. */
	JsonObject detail(Call c) {
		JsonObject b = state.find("brands", "BrandID", c.get("BrandID"));
		if (b == null) {
			return Json.ggFail("1003", "品牌不存在");
		}
		JsonObject d = Json.pick(b, "BrandID", "BrandName", "BrandNameEn", "BrandSimpleName", "Logo");
		JsonObject more = state.find("brand_details", "BrandID", c.get("BrandID"));
		for (String k : new String[] { "Intro", "Phone", "WebSiteUrl", "WeiboUrl" }) {
			d.addProperty(k, more == null ? "" : Json.str(more, k));
		}
		JsonArray pics = new JsonArray();
		for (JsonElement e : state.list("gg_photos")) {
			if (Json.str(e.getAsJsonObject(), "BrandID").equals(c.get("BrandID"))) {
				pics.add(Json.str(e.getAsJsonObject(), "PhotoUrl"));
			}
		}
		if (pics.size() == 0) {
			pics.add(Json.str(b, "Logo"));
		}
		d.add("PictureList", pics);
		d.addProperty("AttentionCount", String.valueOf(MallApi.followers(state, "brand:" + c.get("BrandID"))));
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", d);
		return Json.gg(r);
	}

	/** {Keywords, BrandTag ("1|3": brand types), PageIndex, PageSize}: brands whose names hold the keyword. */
	JsonObject search(Call c) {
		String kw = c.get("Keywords", "").trim().toLowerCase();
		List<String> tags = Arrays.asList(c.get("BrandTag", "").split("\\|"));
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("brands")) {
			JsonObject b = e.getAsJsonObject();
			boolean named = Json.str(b, "BrandName").toLowerCase().contains(kw)
					|| Json.str(b, "BrandNameEn").toLowerCase().contains(kw)
					|| Json.str(b, "BrandSimpleName").toLowerCase().contains(kw)
					|| Json.str(b, "AtoZ").toLowerCase().startsWith(kw);
			if (named && (c.empty("BrandTag") || tags.contains(Json.str(b, "BrandType")))) {
				list.add(Json.pick(b, "BrandID", "BrandName", "Logo", "BrandNameEn", "BrandSimpleName", "BrandType"));
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", Json.page(list, c));
		return Json.gg(r);
	}

	/**
	 * {LastUpdateTime}: the brands changed after that time (all of them for an empty or older time)
	 * and DetailInfo.UpdateTime, the time of the newest change.
	 */
	JsonObject updated(Call c) {
		String since = normal(c.get("LastUpdateTime", ""));
		String newest = since;
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("brands")) {
			JsonObject b = e.getAsJsonObject();
			String t = b.has("UpdateTime") ? Json.str(b, "UpdateTime") : SHIPPED;
			if (t.compareTo(since) > 0) {
				JsonObject o = Json.pick(b, "BrandID", "BrandName", "Logo", "OrderNum", "AtoZ", "BrandNameEn", "BrandSimpleName", "BrandType");
				o.addProperty("IsDeleted", b.has("IsDeleted") ? Json.str(b, "IsDeleted") : "False");
				list.add(o);
			}
			if (t.compareTo(newest) > 0) {
				newest = t;
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", list);
		r.add("DetailInfo", Json.obj("UpdateTime", newest));
		return Json.gg(r);
	}

	/** "1900-1-1" -> "1900-01-01 00:00:00", so times compare as text. */
	private static String normal(String t) {
		String[] dt = t.trim().split(" ");
		String[] ymd = dt[0].split("-");
		if (ymd.length != 3) {
			return "";
		}
		String time = dt.length > 1 ? dt[1] : "00:00:00";
		return String.format("%04d-%02d-%02d %s", Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
				Integer.parseInt(ymd[2]), time);
	}

	/** The cities the app can be set to. */
	JsonObject cities(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("cities")) {
			list.add(Json.pick(e.getAsJsonObject(), "CityID", "CityName"));
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", list);
		return Json.gg(r);
	}
}
