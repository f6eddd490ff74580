// Stand-in for the app's backend (not Android code): the settings' calls (update check, feedback,
// push logout) and the bank's web payment page that payChapterAction/payListCreate links to.
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The latest client is the seed's "client_release" (setup.json: ClientLatestVersion,
 * ClientDownloadUrl, ClientUpdateMemo); a client older than it is told to update.
 */
public class SetupApi {
	private final State state;

	public SetupApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("systemInterface/checkUpdate", this::checkUpdate);
		s.gg("systemInterface/feedback", this::feedback);
		s.pos("Version/check", this::versionCheck);
		s.pos("Members/pushLogout", this::pushLogout);
		s.path("/pay/ccb", this::ccbPage);
	}

	/** {ClientUpdate "True"/"False", ClientLatestVersion, ClientDownloadUrl, ClientUpdateMemo} for that client version. */
	private JsonObject release(Call c, String clientVersion) {
		JsonObject rel = state.seed.getAsJsonObject("client_release");
		String latest = Json.str(rel, "ClientLatestVersion");
		return Json.obj("ClientUpdate", newer(latest, clientVersion) ? "True" : "False", "ClientLatestVersion", latest,
				"ClientDownloadUrl", c.baseUrl + Json.str(rel, "ClientDownloadUrl"), "ClientUpdateMemo",
				Json.str(rel, "ClientUpdateMemo"));
	}

	/** True when version a is above b, compared number by number ("1.10" > "1.9"; missing parts count 0). */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0;
			int q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** {DeviceID, ClientVersion} -> Result.DetailInfo (the release for that client). */
	JsonObject checkUpdate(Call c) {
		JsonObject r = Json.ggResult("成功");
		r.add("DetailInfo", release(c, c.get("ClientVersion", "")));
		return Json.gg(r);
	}

	/** PosRequest {devicetype, version} -> DetailInfo (the release for that client). */
	JsonObject versionCheck(Call c) {
		return Json.posOk("成功", release(c, c.get("version", "")));
	}

	/** {DeviceID, UserID, Content}: kept with the time it came. */
	JsonObject feedback(Call c) {
		String text = c.get("Content", "").trim();
		if (text.length() == 0) {
			return Json.ggFail("2001", "请输入您的意见或建议");
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("UserID", c.get("UserID", ""));
		f.put("Content", text);
		f.put("CreateTime", State.now());
		state.feedback.add(f);
		return Json.gg(Json.ggResult("提交成功,谢谢您的关注"));
	}

	/**
	 * {user_login_name, user_type, channelid, userid, version, devicetype}: the device's push
	 * registration (Members/pushRegiste) for that user ends -> {"devices": the user's others}.
	 */
	JsonObject pushLogout(Call c) {
		State.User u = state.user(c.get("user_login_name"));
		if (u == null) {
			return Json.posErr("用户不存在");
		}
		int n = 0;
		for (int i = state.devices.size() - 1; i >= 0; i--) {
			Map<String, String> d = state.devices.get(i);
			if (u.login.equals(d.get("user_login_name"))) {
				if (String.valueOf(d.get("channelid")).equals(c.get("channelid"))) {
					state.devices.remove(i);
				} else {
					n++;
				}
			}
		}
		return Json.posOk("退出成功", Json.obj("devices", n));
	}

	/** The bank's payment page for an order (?order=num): what is due and whether it is paid. */
	Reply ccbPage(Call c) {
		State.Order o = state.orders.get(c.get("order"));
		if (o == null) {
			return Reply.text(404, "text/html; charset=utf-8", "<html><body>订单不存在</body></html>");
		}
		return Reply.text(200, "text/html; charset=utf-8", "<html><body><h3>建设银行网上支付</h3><p>订单编号：" + o.num
				+ "</p><p>应付金额：" + String.format("%.2f", o.amount / 100.0) + "元</p><p>"
				+ (o.paid ? "已支付" : "待支付") + "</p></body></html>");
	}
}
