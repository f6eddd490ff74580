// Stand-in for the app's backend (not Android code): the calls the four main tabs make on opening,
// and the follow lists they show.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

public class HomeApi {
	private final State state;

	public HomeApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.pos("Showhome/Showhome", this::showhome);
		s.pos("Showhome/Showgoods", this::showgoods);
		s.pos("Shopping/getNewsCount", this::newsCount);
		s.pos("Show/Attentlist", this::attentList);
		s.pos("Show/Attent", this::attent);
		s.pos("Rushlog/bugCollect", this::bugCollect);
		s.gg("attentInterface/getAttentShopList", this::ggShopList);
		s.gg("attentInterface/attentShop", this::ggAttentShop);
		s.gg("attentInterface/delAttentShop", this::ggDelShop);
		s.gg("attentInterface/attentBrand", this::ggAttentBrand);
		s.gg("attentInterface/delAttentBrand", this::ggDelBrand);
	}

	/** The user of the PosRequest's logintoken (and uid, when sent), or null. */
	private State.User user(Call c) {
		State.User u = state.userByToken(c.get("logintoken"));
		if (u != null && !c.empty("uid") && !u.id.equals(c.get("uid"))) {
			return null;
		}
		return u;
	}

	/** A POS shop (pub ShopInfo fields) with attent "1"/"0" for the caller. */
	private JsonObject shop(JsonObject seedShop, State.User u) {
		JsonObject o = seedShop.deepCopy();
		boolean followed = u != null && state.follows(u.id).contains("pos:" + Json.str(seedShop, "id"));
		o.addProperty("attent", followed ? "1" : "0");
		return o;
	}

	/** Featured shops: every POS shop with goods, its total sales and its three best-selling goods. */
	JsonObject showhome(Call c) {
		State.User u = user(c);
		JsonArray out = new JsonArray();
		for (JsonElement e : state.list("shops")) {
			JsonObject s = shop(e.getAsJsonObject(), u);
			JsonArray goods = new JsonArray();
			int sell = 0;
			for (JsonElement g : state.list("goods")) {
				if (Json.str(g.getAsJsonObject(), "shopid").equals(Json.str(s, "id"))) {
					goods.add(g.deepCopy());
					sell += g.getAsJsonObject().get("sellnum").getAsInt();
				}
			}
			if (goods.size() == 0) {
				continue;
			}
			JsonArray top = new JsonArray();
			while (top.size() < 3 && goods.size() > 0) {
				int best = 0;
				for (int i = 1; i < goods.size(); i++) {
					if (goods.get(i).getAsJsonObject().get("sellnum").getAsInt() > goods.get(best).getAsJsonObject().get("sellnum").getAsInt()) {
						best = i;
					}
				}
				top.add(goods.remove(best));
			}
			s.addProperty("sell", sell);
			s.add("goodlist", top);
			out.add(s);
		}
		return Json.posOk("成功", out);
	}

	/** {term[, page fields]}: goods whose name or shop name contains the term. */
	JsonObject showgoods(Call c) {
		String term = c.get("term", "").trim();
		JsonArray found = new JsonArray();
		for (JsonElement e : state.list("goods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject shop = state.find("shops", "id", Json.str(g, "shopid"));
			if (Json.str(g, "goodsname").contains(term) || (shop != null && Json.str(shop, "shopname").contains(term))) {
				found.add(g.deepCopy());
			}
		}
		return Json.posOk("成功", Json.page(found, c));
	}

	/** {uid, phone, logintoken, shopid} -> {"newsnum": unread notices and chat messages, "shoppingsum": goods in the cart}. */
	JsonObject newsCount(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("登录失效，请重新登录");
		}
		int unread = 0;
		for (JsonElement e : state.list("news")) {
			if (!u.readNews.contains(Json.str(e.getAsJsonObject(), "id"))) {
				unread++;
			}
		}
		unread += MessageApi.unreadChats(state, u.id);
		int cart = 0;
		for (Integer n : state.cart(u.id).values()) {
			cart += n;
		}
		return Json.posOk("成功", Json.obj("newsnum", String.valueOf(unread), "shoppingsum", String.valueOf(cart)));
	}

	/** The POS shops the caller follows. */
	JsonObject attentList(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		JsonArray out = new JsonArray();
		for (String f : state.follows(u.id)) {
			JsonObject s = f.startsWith("pos:") ? state.find("shops", "id", f.substring(4)) : null;
			if (s != null) {
				out.add(shop(s, u));
			}
		}
		return Json.posOk("成功", Json.page(out, c));
	}

	/** {shopid}: follow a POS shop; "9999" when already followed. */
	JsonObject attent(Call c) {
		State.User u = user(c);
		if (u == null) {
			return Json.posErr("请先登录");
		}
		if (state.find("shops", "id", c.get("shopid")) == null) {
			return Json.posErr("商户不存在");
		}
		if (!state.follows(u.id).add("pos:" + c.get("shopid"))) {
			return Json.pos("9999", "您已关注过该商户", null);
		}
		return Json.posOk("关注成功", null);
	}

	/** WelcomeActivity's crash/info log upload: multipart fields + file part "logfile" (kept in uploads). */
	JsonObject bugCollect(Call c) {
		if (!c.files.containsKey("logfile")) {
			return Json.posErr("缺少日志文件");
		}
		return Json.posOk("上传成功", Json.obj("size", c.files.get("logfile").data.length));
	}

	// ---- guangguang attentInterface ----

	/** The user of UserID when LoginToken is that user's token, else null. */
	private State.User ggUser(Call c) {
		State.User u = state.userByToken(c.get("LoginToken"));
		return u != null && u.id.equals(c.get("UserID")) ? u : null;
	}

	/** {UserID} -> Result.ListInfo[{ShopID, Logo, ShopName, ShopType, Address}] */
	JsonObject ggShopList(Call c) {
		if (state.userById(c.get("UserID")) == null) {
			return Json.ggFail("1002", "用户不存在");
		}
		JsonArray list = new JsonArray();
		for (String f : state.follows(c.get("UserID"))) {
			JsonObject m = f.startsWith("gg:") ? state.find("malls", "ShopID", f.substring(3)) : null;
			if (m != null) {
				list.add(Json.pick(m, "ShopID", "Logo", "ShopName", "ShopType", "Address"));
			}
		}
		JsonObject r = Json.ggResult("成功");
		r.add("ListInfo", Json.page(list, c));
		return Json.gg(r);
	}

	private JsonObject ggFollow(Call c, String list, String idKey, String prefix, boolean add) {
		State.User u = add ? ggUser(c) : state.userById(c.get("UserID"));
		if (u == null) {
			return Json.ggFail("5004", add ? "登录失效，请重新登录" : "用户不存在");
		}
		if (state.find(list, idKey, c.get(idKey)) == null) {
			return Json.ggFail("1003", "不存在的ID");
		}
		Set<String> f = state.follows(u.id);
		boolean changed = add ? f.add(prefix + c.get(idKey)) : f.remove(prefix + c.get(idKey));
		if (!changed) {
			return Json.ggFail("1004", add ? "已关注" : "未关注");
		}
		return Json.gg(Json.ggResult(add ? "关注成功" : "取消关注成功"));
	}

	JsonObject ggAttentShop(Call c) {
		return ggFollow(c, "malls", "ShopID", "gg:", true);
	}

	JsonObject ggDelShop(Call c) {
		return ggFollow(c, "malls", "ShopID", "gg:", false);
	}

	JsonObject ggAttentBrand(Call c) {
		return ggFollow(c, "brands", "BrandID", "brand:", true);
	}

	JsonObject ggDelBrand(Call c) {
		return ggFollow(c, "brands", "BrandID", "brand:", false);
	}
}
