// Stand-in for the app's backend (not Android code): one request as a handler sees it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call: the query and form fields of the HTTP request, its file parts, and for the JsonString
 * protocol the Mod, Act and Content of one entry. get() looks in Content, then the form, then the
 * query string.
 */
public class Call {
	public String method;
	public String path;
	/** "gg" (/api...), "cp" (/caipiao), "pos" (/pos) or null for other paths. */
	public String area;
	public String mod;
	public String act;
	public JsonObject content;
	public Map<String, String> query = new LinkedHashMap<String, String>();
	public Map<String, String> form = new LinkedHashMap<String, String>();
	public Map<String, State.Upload> files = new LinkedHashMap<String, State.Upload>();
	/** "http://127.0.0.1:port" of this server, for links in replies. */
	public String baseUrl;

	public String get(String name) {
		if (content != null && content.has(name) && !content.get(name).isJsonNull()) {
			JsonElement e = content.get(name);
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}
		if (form.containsKey(name)) {
			return form.get(name);
		}
		return query.get(name);
	}

	public String get(String name, String def) {
		String v = get(name);
		return v == null ? def : v;
	}

	/** The value of the first of these names that was sent (for PageIndex / pageindex and the like). */
	public String first(String... names) {
		for (String n : names) {
			String v = get(n);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	public boolean empty(String name) {
		String v = get(name);
		return v == null || v.trim().length() == 0;
	}
}
