// Stand-in for the outside web services the app calls (not Android code): Dianping recent reviews,
// the webxml mobile-number carrier lookup, Weibo group timelines, and pictures for the seed's /img/ links.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class OutsideApi {
	private final State state;

	public OutsideApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.path("/dianping/v1/review/get_recent_reviews", this::dianpingReviews);
		s.path("/WebServices/MobileCodeWS.asmx/getMobileCodeInfo", this::mobileCode);
		s.path("/weibo/friendships/groups/timeline.json", this::weiboTimeline);
		s.path("/weibo/users/show.json", this::weiboUser);
		s.path("/img/", this::image);
	}

	/**
	 * Dianping v1/review/get_recent_reviews: {appkey, sign, business_id, limit, format, platform} ->
	 * {"status":"OK","count":n,"reviews":[{review_id, user_nickname, text_excerpt, review_url,
	 * created_time, rating_s_img_url, review_rating}]}, newest first.
	 */
	Reply dianpingReviews(Call c) {
		for (String k : new String[] { "appkey", "sign", "business_id" }) {
			if (c.empty(k)) {
				return Reply.json(Json.obj("status", "ERROR", "error",
						Json.obj("errorCode", 10001, "errorMessage", "缺少参数 " + k)));
			}
		}
		int limit = c.getInt("limit", 20);
		JsonArray reviews = new JsonArray();
		for (JsonElement e : state.list("dianping_reviews")) {
			JsonObject r = e.getAsJsonObject();
			if (reviews.size() < limit && Json.str(r, "business_id").equals(c.get("business_id"))) {
				JsonObject o = Json.pick(r, "review_id", "user_nickname", "text_excerpt", "created_time", "review_rating");
				o.addProperty("review_url", c.baseUrl + "/dianping/review/" + Json.str(r, "review_id"));
				o.addProperty("rating_s_img_url", c.baseUrl + "/img/dpfile.com/s/i/app/api/16_" + Json.str(r, "review_rating") + "star.png");
				reviews.add(o);
			}
		}
		return Reply.json(Json.obj("status", "OK", "count", reviews.size(), "reviews", reviews));
	}

	/**
	 * webxml getMobileCodeInfo: {mobileCode, userId} -> <string>号码：省份 城市 省份+运营商+卡</string>,
	 * from the seed's number segments (first 7 digits) and carriers (first 3 digits).
	 */
	Reply mobileCode(Call c) {
		String phone = c.get("mobileCode", "").trim();
		String text;
		if (!phone.matches("1\\d{10}")) {
			text = "手机号码错误";
		} else {
			JsonObject seg = state.find("phone_segments", "prefix", phone.substring(0, 7));
			JsonObject carrier = null;
			for (JsonElement e : state.list("carriers")) {
				for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prefixes")) {
					if (phone.startsWith(p.getAsString())) {
						carrier = e.getAsJsonObject();
					}
				}
			}
			if (seg == null || carrier == null) {
				text = "没有此号码记录";
			} else {
				String province = Json.str(seg, "province");
				text = phone + "：" + province + " " + Json.str(seg, "city") + " " + province
						+ Json.str(carrier, "name") + Json.str(carrier, "card");
			}
		}
		return Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n"
				+ "<string xmlns=\"http://WebXml.com.cn/\">" + text + "</string>");
	}

	/**
	 * Weibo friendships/groups/timeline: {access_token, list_id, page, count, max_id} ->
	 * {"statuses":[...], "total_number": n}, newest (largest id) first. With max_id, the statuses
	 * up to that id are listed from the first (the app also raises page then); without it, page
	 * picks the page.
	 */
	Reply weiboTimeline(Call c) {
		if (c.empty("access_token")) {
			return Reply.text(400, "application/json; charset=utf-8", Json.obj("error", "expired_token",
					"error_code", 21327, "request", c.path).toString());
		}
		String listId = c.get("list_id", "");
		long maxId = 0;
		try {
			maxId = Long.parseLong(c.get("max_id", "0"));
		} catch (NumberFormatException e) {
			maxId = 0;
		}
		List<JsonObject> group = new ArrayList<JsonObject>();
		for (JsonElement e : state.list("weibo_statuses")) {
			JsonObject s = e.getAsJsonObject();
			if (Json.str(s, "list_id").equals(listId)) {
				group.add(s);
			}
		}
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonObject s : group) {
			int i = 0;
			while (i < sorted.size() && sorted.get(i).get("id").getAsLong() > s.get("id").getAsLong()) {
				i++;
			}
			sorted.add(i, s);
		}
		int count = c.getInt("count", 20);
		int skip = maxId > 0 ? 0 : (Math.max(1, c.getInt("page", 1)) - 1) * count;
		JsonArray statuses = new JsonArray();
		for (JsonObject s : sorted) {
			if (maxId > 0 && s.get("id").getAsLong() > maxId) {
				continue;
			}
			if (skip > 0) {
				skip--;
				continue;
			}
			if (statuses.size() < count) {
				JsonObject o = s.deepCopy();
				o.remove("list_id");
				statuses.add(o);
			}
		}
		return Reply.json(Json.links(Json.obj("statuses", statuses, "total_number", group.size()), c.baseUrl));
	}

	/**
	 * Weibo users/show: {access_token, uid} -> the user {id, screen_name, gender, profile_image_url}
	 * from the seed's weibo_users.
	 */
	Reply weiboUser(Call c) {
		if (c.empty("access_token")) {
			return Reply.text(400, "application/json; charset=utf-8", Json.obj("error", "expired_token",
					"error_code", 21327, "request", c.path).toString());
		}
		JsonObject u = state.find("weibo_users", "id", c.get("uid"));
		if (u == null) {
			return Reply.text(400, "application/json; charset=utf-8", Json.obj("error", "User does not exists!",
					"error_code", 20003, "request", c.path).toString());
		}
		return Reply.json(Json.links(u, c.baseUrl));
	}

	/** Any /img/... link of the seed: a small PNG whose colour follows the path. */
	Reply image(Call c) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(c.path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}
}
