// Stand-in for the app's backend (not Android code): the guangguang message centre
// (InfoCenterChapterAction at /api/info) and the push polls (pushInterface).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoticeApi {
	private final State state;

	public NoticeApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("InfoCenterChapterAction/GetSystemInfoList", this::systemList);
		s.gg("InfoCenterChapterAction/GetUserInfoList", this::userList);
		s.gg("InfoCenterChapterAction/GetUserInfoNew", this::userNew);
		s.gg("InfoCenterChapterAction/DelUserInfoItem", this::delUserInfo);
		s.gg("pushInterface/getPushNotification", this::pushNotification);
		s.gg("pushInterface/uploadANDROIDDeviceToken", this::uploadDeviceToken);
	}

	/** The user of UserID when LoginToken is that user's token, else null. */
	private State.User user(Call c) {
		State.User u = state.userByToken(c.get("LoginToken"));
		return u != null && u.id.equals(c.get("UserID")) ? u : null;
	}

	/** The user's messages, newest first: the seed's "info_user" of the login (or "*": everyone's), less the deleted ones. */
	private List<JsonObject> infos(State.User u) {
		List<JsonObject> list = state.userInfos.get(u.id);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			for (JsonElement e : state.list("info_user")) {
				JsonObject o = e.getAsJsonObject();
				if (u.login.equals(Json.str(o, "login")) || "*".equals(Json.str(o, "login"))) {
					list.add(item(o));
				}
			}
			state.userInfos.put(u.id, list);
		}
		return list;
	}

	/** A message as both lists read it: {ID, Title, Msg, ObjectType, ObjectID, SendTime} (the self list reads "SendTIme"). */
	private static JsonObject item(JsonObject o) {
		JsonObject r = Json.pick(o, "ID", "Title", "Msg", "ObjectType", "ObjectID", "SendTime");
		r.addProperty("SendTIme", Json.str(o, "SendTime"));
		return r;
	}

	/** The reply the message-centre modules read: {"DetailInfo":{"StatusCode","Message","DetailInfo":[...]}}. */
	private static JsonObject info(String status, String message, JsonArray list) {
		return Json.obj("DetailInfo", Json.obj("StatusCode", status, "Message", message, "DetailInfo", list == null ? new JsonArray() : list));
	}

	/** {DeviceType, PageIndex, PageSize} -> that page of the system messages, newest first. */
	JsonObject systemList(Call c) {
		JsonArray all = new JsonArray();
		for (JsonElement e : state.list("info_system")) {
			all.add(item(e.getAsJsonObject()));
		}
		return info("1", "成功", Json.page(all, c));
	}

	/** {UserID, LoginToken, DeviceType, PageIndex, PageSize} -> that page of the user's messages. */
	JsonObject userList(Call c) {
		State.User u = user(c);
		if (u == null) {
			return info("5004", "登录失效，请重新登录", null);
		}
		JsonArray all = new JsonArray();
		for (JsonObject o : infos(u)) {
			all.add(o);
		}
		return info("1", "成功", Json.page(all, c));
	}

	/** {UserID, LoginToken, DeviceType, MsgID}: deletes one of the user's messages. */
	JsonObject delUserInfo(Call c) {
		State.User u = user(c);
		if (u == null) {
			return info("5004", "登录失效，请重新登录", null);
		}
		List<JsonObject> list = infos(u);
		for (int i = 0; i < list.size(); i++) {
			if (Json.str(list.get(i), "ID").equals(c.get("MsgID"))) {
				list.remove(i);
				return info("1", "删除成功", null);
			}
		}
		return info("0", "消息不存在", null);
	}

	/** {LoginToken, UserID} -> the user's messages not pushed to the user yet (then counted as pushed). */
	JsonObject userNew(Call c) {
		State.User u = user(c);
		if (u == null) {
			return info("5004", "登录失效，请重新登录", null);
		}
		Set<String> done = pushed("user:" + u.id);
		JsonArray fresh = new JsonArray();
		for (JsonObject o : infos(u)) {
			if (done.add(Json.str(o, "ID"))) {
				fresh.add(o);
			}
		}
		return info("1", "成功", fresh);
	}

	private Set<String> pushed(String key) {
		Set<String> s = state.pushed.get(key);
		if (s == null) {
			s = new LinkedHashSet<String>();
			state.pushed.put(key, s);
		}
		return s;
	}

	/**
	 * {DeviceSN} -> the oldest of the seed's "push_notices" this device has not had yet:
	 * Result{Status "Success", DetailInfo{Message, ObjectType, ObjectValue, ReturnObjectType, ReturnObjectValue}}; none
	 * left: Status "Fail" with an empty DetailInfo.
	 */
	JsonObject pushNotification(Call c) {
		if (c.empty("DeviceSN")) {
			return Json.gg(Json.obj("Status", "Fail", "Message", "缺少设备号", "ErrorCode", "1001", "DetailInfo", new JsonObject()));
		}
		Set<String> done = pushed("device:" + c.get("DeviceSN"));
		for (JsonElement e : state.list("push_notices")) {
			JsonObject n = e.getAsJsonObject();
			if (done.add(Json.str(n, "ID"))) {
				JsonObject r = Json.ggResult("成功");
				r.add("DetailInfo", Json.pick(n, "Message", "ObjectType", "ObjectValue", "ReturnObjectType", "ReturnObjectValue"));
				return Json.gg(r);
			}
		}
		return Json.gg(Json.obj("Status", "Fail", "Message", "没有新的推送", "ErrorCode", "0", "DetailInfo", new JsonObject()));
	}

	/** {DeviceToken}: the device joins the push registrations (devices). */
	JsonObject uploadDeviceToken(Call c) {
		if (c.empty("DeviceToken")) {
			return Json.ggFail("1001", "缺少设备号");
		}
		for (Map<String, String> d : state.devices) {
			if (c.get("DeviceToken").equals(d.get("DeviceToken"))) {
				return Json.gg(Json.ggResult("已登记"));
			}
		}
		Map<String, String> d = new LinkedHashMap<String, String>();
		d.put("DeviceToken", c.get("DeviceToken"));
		state.devices.add(d);
		return Json.gg(Json.ggResult("登记成功"));
	}
}
