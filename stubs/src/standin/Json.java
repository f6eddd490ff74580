// Stand-in for the app's backend (not Android code): small JSON helpers for the handlers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Json {

	/** {"k1":v1,"k2":v2,...}; values may be String, Number, Boolean, JsonElement or null (left out). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	public static void put(JsonObject o, String key, Object v) {
		if (v == null) {
			return;
		}
		if (v instanceof JsonElement) {
			o.add(key, (JsonElement) v);
		} else if (v instanceof Number) {
			o.add(key, new JsonPrimitive((Number) v));
		} else if (v instanceof Boolean) {
			o.add(key, new JsonPrimitive((Boolean) v));
		} else {
			o.addProperty(key, v.toString());
		}
	}

	/** The string value of a key, or "" when it is missing or null. */
	public static String str(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static JsonObject fromMap(Map<String, String> m) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : m.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return o;
	}

	/** Copies the named keys of o (those it has) into a new object. */
	public static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				r.add(k, o.get(k).deepCopy());
			}
		}
		return r;
	}

	// ---- PosRequest replies: {"Code","Message","DetailInfo"} ----

	public static JsonObject pos(String code, String message, Object detail) {
		return obj("Code", code, "Message", message, "DetailInfo", detail);
	}

	public static JsonObject posOk(String message, Object detail) {
		return pos("0000", message, detail);
	}

	/** "-1" is the failure code the PosRequest callers show the Message of. */
	public static JsonObject posErr(String message) {
		return pos("-1", message, null);
	}

	// ---- guangguang module replies: {"Content":{"Result":{"Status",...}}} ----

	/** A Result object with Status "Success"; handlers add DetailInfo / ListInfo to it. */
	public static JsonObject ggResult(String message) {
		return obj("Status", "Success", "Message", message, "ErrorCode", "0", "Type", "1");
	}

	public static JsonObject ggFail(String errorCode, String message) {
		return gg(obj("Status", "Fail", "Message", message, "ErrorCode", errorCode, "Type", "1"));
	}

	public static JsonObject gg(JsonObject result) {
		return obj("Content", obj("Result", result));
	}

	// ---- paging ----

	/**
	 * The page the call asks for (pageindex/PageIndex/page from 1, pagesize/PageSize/Pagesize), or
	 * the whole list when no page size was sent.
	 */
	public static JsonArray page(JsonArray all, Call c) {
		String size = c.first("pagesize", "PageSize", "Pagesize", "pageSize");
		if (size == null) {
			return all;
		}
		int n;
		int p;
		try {
			n = Integer.parseInt(size.trim());
		} catch (NumberFormatException e) {
			return all;
		}
		try {
			p = Integer.parseInt(c.first("pageindex", "PageIndex", "page", "pageIndex").trim());
		} catch (Exception e) {
			p = 1;
		}
		JsonArray r = new JsonArray();
		if (n <= 0 || p <= 0) {
			return r;
		}
		for (int i = (p - 1) * n; i < all.size() && i < p * n; i++) {
			r.add(all.get(i));
		}
		return r;
	}

	/** A deep copy in which every string starting with "/img/" gets the server's address in front. */
	public static JsonElement links(JsonElement e, String baseUrl) {
		if (e.isJsonObject()) {
			JsonObject r = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				r.add(en.getKey(), links(en.getValue(), baseUrl));
			}
			return r;
		}
		if (e.isJsonArray()) {
			JsonArray r = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				r.add(links(x, baseUrl));
			}
			return r;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
			return new JsonPrimitive(baseUrl + e.getAsString());
		}
		return e.deepCopy();
	}
}
