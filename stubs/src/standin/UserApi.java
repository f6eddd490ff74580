// Stand-in for the app's backend (not Android code): accounts, login, SMS codes, push registration,
// password recovery, the old user centre (profile, Sina/QQ binding and sign-in), the merchant's
// exchange-code check, the registration agreement page and the QQ user-info call.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserApi {
	private final State state;

	private StandInServer server;
	private int uploads;

	/** Also adds the seed's merchant users and exchange codes (stubs/data/user.json). */
	public UserApi(State state) {
		this.state = state;
		for (JsonElement e : state.list("merchant_users")) {
			JsonObject o = e.getAsJsonObject();
			State.User u = state.addUser(Json.str(o, "login"), Json.str(o, "password"));
			u.nickname = Json.str(o, "nickname");
			u.type = Json.str(o, "type");
			u.shopIds = Json.str(o, "shopIds");
		}
		for (JsonElement e : state.list("exchange_codes")) {
			JsonObject o = e.getAsJsonObject();
			State.Exchange x = new State.Exchange();
			x.code = Json.str(o, "Exchange_Code");
			x.userId = state.user(Json.str(o, "login")).id;
			x.productId = Json.str(o, "ProductID");
			x.type = Json.str(o, "Type");
			x.time = Json.str(o, "Exchange_Time");
			state.exchanges.add(x);
		}
	}

	public void register(StandInServer s) {
		s.gg("userInterface/login", this::ggLogin);
		s.gg("User/Login", this::memberLogin);
		s.cp("User/register", this::cpRegister);
		s.pos("Members/getCode", this::getCode);
		s.pos("Members/register_v1", this::register);
		s.pos("Members/forgetPass_v1", this::forgetPass);
		s.pos("Members/pushRegiste", this::pushRegiste);
		s.gg("userInterface/register", this::ggRegister);
		s.gg("userInterface/getCheckSn", this::ggCheckSn);
		s.gg("userInterface/editUserForgetPasswd", this::ggForgetPasswd);
		s.gg("userInterface/editUserNickName", this::ggNickName);
		s.gg("userInterface/editUserPassword", this::ggPassword);
		s.gg("userInterface/editUserSex", this::ggEditBaseInfo);
		s.gg("userInterface/editUserBirthday", this::ggEditBaseInfo);
		s.gg("userInterface/editUserEmail", this::ggEditBaseInfo);
		s.gg("userInterface/editUserMobilePhone", this::ggEditBaseInfo);
		s.gg("userInterface/editUserPicture", this::ggPicture);
		s.gg("userInterface/bindSinaWeibo", this::bindSina);
		s.gg("userInterface/unbindSinaWeibo", this::unbindSina);
		s.gg("userInterface/bindQQ", this::bindQQ);
		s.gg("userInterface/unbindQQ", this::unbindQQ);
		s.gg("userInterface/sinaWeiboLogin", this::sinaLogin);
		s.gg("userInterface/qqLogin", this::qqLogin);
		s.gg("payChapterAction/payListItemCheck", this::exchangeCheck);
		s.cp("System/FindPasswd", this::cpFindPasswd);
		s.cp("System/CheckCode", this::cpCheckCode);
		s.cp("System/ChangePasswd", this::cpChangePasswd);
		s.path("/index.php/Api/WapStaticShow/agreement", this::agreement);
		s.path("/qq/user/get_user_info", this::qqUserInfo);
		server = s;
	}

	/** The account as UserModule (User/Login), MemberBean and caipiao LoginInfo read it. */
	static JsonObject member(State.User u) {
		return Json.obj("id", u.id, "user_login_name", u.login, "user_pass", State.md5(u.password),
				"user_nickname", u.nickname, "user_pic_assetid", u.pictureUrl, "sign_words", "",
				"last_login_ip", "127.0.0.1", "last_login_time", u.lastLoginTime, "create_time", u.createTime,
				"logintoken", u.token, "score", String.valueOf(u.score), "money", String.valueOf(u.money),
				"redpacket", "0", "redbox", "0", "devicetype", "2", "level", "1", "verify", LotteryAccountApi.verified(u) ? "1" : "0", "status", "1",
				"birthday", u.birthday, "usertype", u.type, "user_type", u.type, "shopids", u.shopIds, "shopid", u.shopIds,
				"sex", u.sex, "phone", u.login);
	}

	/** guangguang UserLoginAction: {LoginID, Password, ...} -> Result{Status, DetailInfo{UserID, LoginToken, ...}}. */
	JsonObject ggLogin(Call c) {
		State.User u = state.user(c.get("LoginID"));
		if (u == null || !u.password.equals(c.get("Password"))) {
			return Json.ggFail("1001", "用户名或密码错误");
		}
		state.login(u);
		JsonObject r = Json.ggResult("登录成功");
		r.add("DetailInfo", profile(u));
		return Json.gg(r);
	}

	/** The old user centre's profile (UserLoginModule, UserLoginTencentModule, UserRegistModule). */
	static JsonObject profile(State.User u) {
		String phone = u.mobilePhone != null ? u.mobilePhone : u.login.matches("1\\d{10}") ? u.login : "";
		int grade = u.score / 1000 + 1;
		return Json.obj("Sex", u.sex, "Birthday", u.birthday, "Email", u.email,
				"EmailVerified", "0", "MobilePhone", phone, "MobilePhoneVerified", phone.equals(u.login) ? "1" : "0",
				"UserID", u.id, "LoginToken", u.token, "NickName", u.nickname, "PictureUrl", u.pictureUrl,
				"SinaWeiboNickName", u.sinaNick, "SinaWeiboToken", u.sinaToken, "SinaWeiboExpireTime", u.sinaExpire,
				"SinaWeiboUserID", u.sinaUid, "Point", String.valueOf(u.score), "QQOpenID", u.qqOpenId,
				"QQNickName", u.qqNick, "QQToken", u.qqToken, "QQExpireTime", u.qqExpire, "UserType", u.type,
				"ShopIds", u.shopIds, "ShopID", u.shopIds, "Grade", String.valueOf(grade),
				"GradeTitle", grade < 2 ? "新手" : grade < 5 ? "达人" : "专家");
	}

	/** LoginInfoAction to LOGIN_URL: {user_login_name, user_pass} -> {Code, Message, DetailInfo}. */
	JsonObject memberLogin(Call c) {
		State.User u = state.user(c.get("user_login_name"));
		if (u == null) {
			return Json.posErr("用户不存在");
		}
		if (!u.password.equals(c.get("user_pass"))) {
			return Json.posErr("密码错误");
		}
		state.login(u);
		return Json.posOk("登录成功", member(u));
	}

	/** caipiao RegisterAction: {user_login_name, user_pass, devicetype, signcode} -> {Code, Message, DetailInfo}. */
	JsonObject cpRegister(Call c) {
		String name = c.get("user_login_name", "").trim();
		if (name.length() == 0 || c.empty("user_pass")) {
			return Json.obj("Code", "1015", "Message", "账号和密码不能为空");
		}
		if (state.user(name) != null) {
			return Json.obj("Code", "1015", "Message", "用户账号重复");
		}
		State.User u = state.addUser(name, c.get("user_pass"));
		state.login(u);
		return Json.obj("Code", "0000", "Message", "注册成功", "DetailInfo", member(u));
	}

	/** {phone, type: "51" register, "52" forgotten password} -> a new code kept for the phone. */
	JsonObject getCode(Call c) {
		String phone = c.get("phone", "").trim();
		if (!phone.matches("1\\d{10}")) {
			return Json.posErr("手机号码格式不正确");
		}
		boolean known = state.user(phone) != null;
		if ("51".equals(c.get("type")) && known) {
			return Json.posErr("该手机号已注册");
		}
		if ("52".equals(c.get("type")) && !known) {
			return Json.posErr("该手机号未注册");
		}
		String code = state.newSmsCode(phone);
		System.err.println("[standin] SMS to " + phone + ": 验证码 " + code);
		return Json.posOk("验证码已发送", null);
	}

	/** {user_login_name, user_pass, code, devicetoken, devicetype, user_type} */
	JsonObject register(Call c) {
		String phone = c.get("user_login_name", "").trim();
		if (!state.checkSmsCode(phone, c.get("code"))) {
			return Json.posErr("验证码错误");
		}
		if (state.user(phone) != null) {
			return Json.posErr("该手机号已注册");
		}
		if (c.get("user_pass", "").length() < 6) {
			return Json.posErr("密码不能少于六位");
		}
		state.smsCodes.remove(phone);
		State.User u = state.addUser(phone, c.get("user_pass"));
		u.type = c.get("user_type", "5");
		return Json.posOk("注册成功", Json.obj("id", u.id));
	}

	/** {user_pass, repasswd, user_login_name, code, user_type}; the user's tokens stop working. */
	JsonObject forgetPass(Call c) {
		State.User u = state.user(c.get("user_login_name", "").trim());
		if (u == null) {
			return Json.posErr("该手机号未注册");
		}
		if (!state.checkSmsCode(u.login, c.get("code"))) {
			return Json.posErr("验证码错误");
		}
		if (!c.get("user_pass", "").equals(c.get("repasswd"))) {
			return Json.posErr("两次输入的密码不一致");
		}
		if (c.get("user_pass").length() < 6) {
			return Json.posErr("密码不能少于六位");
		}
		state.smsCodes.remove(u.login);
		u.password = c.get("user_pass");
		state.logoutAll(u);
		return Json.posOk("密码修改成功", null);
	}

	/** {user_login_name, user_type, channelid, userid, os_type, devicetype[, version]} -> {"devices": n}. */
	JsonObject pushRegiste(Call c) {
		State.User u = state.user(c.get("user_login_name"));
		if (u == null) {
			return Json.posErr("用户不存在");
		}
		Map<String, String> d = new LinkedHashMap<String, String>(c.form);
		d.remove("mod");
		d.remove("act");
		int n = 0;
		for (int i = state.devices.size() - 1; i >= 0; i--) {
			Map<String, String> old = state.devices.get(i);
			if (u.login.equals(old.get("user_login_name")) && String.valueOf(old.get("channelid")).equals(String.valueOf(d.get("channelid")))) {
				state.devices.remove(i);
			}
		}
		state.devices.add(d);
		for (Map<String, String> x : state.devices) {
			if (u.login.equals(x.get("user_login_name"))) {
				n++;
			}
		}
		return Json.posOk("注册成功", Json.obj("devices", n));
	}

	// ---- the old user centre (userInterface, guangguang modules) ----

	/** A sent value, "" when missing or sent as the string "null" (the app's JSON builder writes null so). */
	private static String val(Call c, String name) {
		String v = c.get(name);
		return v == null || v.equals("null") ? "" : v.trim();
	}

	/** The user of UserID when LoginToken is one of that user's tokens, else null. */
	private State.User ggUser(Call c) {
		State.User u = state.userByToken(c.get("LoginToken"));
		return u != null && u.id.equals(c.get("UserID")) ? u : null;
	}

	private static JsonObject ggExpired() {
		return Json.ggFail("5004", "登录失效，请重新登录");
	}

	/**
	 * {LoginID, Password, NickName, MobilePhone, ...}: a new user, signed in at once. A name in use
	 * gets Status "Error" (UserQuickRegistModule then reads the login entry sent with it).
	 */
	JsonObject ggRegister(Call c) {
		String name = val(c, "LoginID");
		if (name.length() == 0) {
			return Json.ggFail("1002", "用户名不能为空");
		}
		if (state.user(name) != null) {
			JsonObject r = Json.obj("Status", "Error", "Message", "该用户名已被注册", "ErrorCode", "1003", "Type", "1");
			return Json.gg(r);
		}
		State.User u = state.addUser(name, c.get("Password"));
		if (val(c, "NickName").length() > 0) {
			u.nickname = val(c, "NickName");
		}
		if (val(c, "MobilePhone").length() > 0) {
			u.mobilePhone = val(c, "MobilePhone");
		}
		state.login(u);
		JsonObject r = Json.ggResult("注册成功");
		r.add("DetailInfo", profile(u));
		return Json.gg(r);
	}

	/** {UserName}: an SMS code for the registered phone; the old client checks it itself (CheckSn). */
	JsonObject ggCheckSn(Call c) {
		String phone = val(c, "UserName");
		if (state.user(phone) == null) {
			return Json.ggFail("1004", "该手机号未注册");
		}
		String code = state.newSmsCode(phone);
		System.err.println("[standin] SMS to " + phone + ": 验证码 " + code);
		JsonObject r = Json.ggResult("验证码已发送");
		r.add("DetailInfo", Json.obj("CheckSn", code, "NowTime", State.now()));
		return Json.gg(r);
	}

	/** {UserName, NewPassword}: only after a code was sent to that phone; the user's sessions end. */
	JsonObject ggForgetPasswd(Call c) {
		State.User u = state.user(val(c, "UserName"));
		if (u == null) {
			return Json.ggFail("1004", "该手机号未注册");
		}
		if (!state.smsCodes.containsKey(u.login)) {
			return Json.ggFail("1005", "请先获取验证码");
		}
		if (val(c, "NewPassword").length() < 6) {
			return Json.ggFail("1006", "密码不能少于六位");
		}
		state.smsCodes.remove(u.login);
		u.password = val(c, "NewPassword");
		state.logoutAll(u);
		return Json.gg(Json.ggResult("密码重置成功"));
	}

	/** {UserID, LoginToken, NickName} */
	JsonObject ggNickName(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		if (val(c, "NickName").length() == 0) {
			return Json.ggFail("1007", "昵称不能为空");
		}
		u.nickname = val(c, "NickName");
		return Json.gg(Json.ggResult("昵称修改成功"));
	}

	/** {UserID, LoginToken, OldPassword, NewPassword} */
	JsonObject ggPassword(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		if (!u.password.equals(c.get("OldPassword"))) {
			return Json.ggFail("1008", "旧密码不正确");
		}
		if (val(c, "NewPassword").length() < 6) {
			return Json.ggFail("1006", "密码不能少于六位");
		}
		u.password = val(c, "NewPassword");
		return Json.gg(Json.ggResult("密码修改成功"));
	}

	/**
	 * editUserSex {Sex "0"/"1"}, editUserBirthday {Birthday y-m-d}, editUserEmail {Email},
	 * editUserMobilePhone {MobilePhone}, each with UserID and LoginToken; email and phone answer
	 * DetailInfo{Email|MobilePhone, IsVerified}.
	 */
	JsonObject ggEditBaseInfo(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		JsonObject r;
		if (c.act.equals("editUserSex")) {
			if (!val(c, "Sex").matches("[01]")) {
				return Json.ggFail("1009", "性别不正确");
			}
			u.sex = val(c, "Sex");
			r = Json.ggResult("性别修改成功");
		} else if (c.act.equals("editUserBirthday")) {
			if (!val(c, "Birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				return Json.ggFail("1009", "生日格式不正确");
			}
			u.birthday = val(c, "Birthday");
			r = Json.ggResult("生日修改成功");
		} else if (c.act.equals("editUserEmail")) {
			if (val(c, "Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				u.email = val(c, "Email");
				r = Json.ggResult("邮箱修改成功");
			} else {
				r = Json.obj("Status", "Fail", "Message", "邮箱格式不正确", "ErrorCode", "1009", "Type", "1");
			}
			// UserUpdateBaseInfoModule reads DetailInfo in every email and phone reply
			r.add("DetailInfo", Json.obj("Email", u.email, "IsVerified", "0"));
		} else {
			if (val(c, "MobilePhone").matches("1\\d{10}")) {
				u.mobilePhone = val(c, "MobilePhone");
				r = Json.ggResult("手机号码修改成功");
			} else {
				r = Json.obj("Status", "Fail", "Message", "手机号码格式不正确", "ErrorCode", "1009", "Type", "1");
			}
			r.add("DetailInfo", Json.obj("MobilePhone", profile(u).get("MobilePhone").getAsString(), "IsVerified", "0"));
		}
		return Json.gg(r);
	}

	/** {UserID, LoginToken} + the file part "Picture": the new head picture, served at its own path. */
	JsonObject ggPicture(Call c) {
		State.User u = ggUser(c);
		State.Upload f = c.files.get("Picture");
		if (u == null || f == null) {
			JsonObject r = Json.obj("Status", "Fail", "Message", u == null ? "登录失效，请重新登录" : "没有收到图片",
					"ErrorCode", u == null ? "5004" : "1010", "Type", "1", "DetailInfo", Json.obj("PictureUrl", ""));
			return Json.gg(r);
		}
		u.pictureUrl = c.baseUrl + keepPicture(u, f);
		JsonObject r = Json.ggResult("头像上传成功");
		r.add("DetailInfo", Json.obj("PictureUrl", u.pictureUrl));
		return Json.gg(r);
	}

	/** Serves an uploaded picture at /upload/head/<user id>_<n>.jpg; returns that path. */
	private String keepPicture(State.User u, final State.Upload f) {
		String path = "/upload/head/" + u.id + "_" + (++uploads) + ".jpg";
		server.path(path, new StandInServer.PathHandler() {
			public Reply handle(Call call) {
				return new Reply(200, f.contentType == null ? "image/jpeg" : f.contentType, f.data);
			}
		});
		return path;
	}

	/** The bind replies' DetailInfo (UserBindSinaModule / UserBindQQModule read every key). */
	private static JsonObject bindDetail(State.User u, boolean qq) {
		if (qq) {
			return Json.obj("UserID", u.id, "Sex", u.sex, "QQNickName", u.qqNick, "QQToken", u.qqToken,
					"QQExpireTime", u.qqExpire, "QQOpenID", u.qqOpenId);
		}
		return Json.obj("UserID", u.id, "Sex", u.sex, "SinaWeiboNickName", u.sinaNick, "SinaWeiboToken", u.sinaToken,
				"SinaWeiboExpireTime", u.sinaExpire, "SinaWeiboUserID", u.sinaUid);
	}

	private static JsonObject bindFail(State.User u, boolean qq, String code, String message) {
		JsonObject r = Json.obj("Status", "Fail", "Message", message, "ErrorCode", code, "Type", "1");
		r.add("DetailInfo", bindDetail(u, qq));
		return Json.gg(r);
	}

	/** The Weibo user of the seed's weibo_users signing in with this uid and a token, or null. */
	private JsonObject weiboUser(String uid, String token) {
		return token.length() == 0 ? null : state.find("weibo_users", "id", uid);
	}

	/** The QQ user of the seed's qq_users with this open id and access token, or null. */
	private JsonObject qqUser(String openId, String token) {
		JsonObject q = state.find("qq_users", "openid", openId);
		return q != null && Json.str(q, "access_token").equals(token) ? q : null;
	}

	/** The user another account already holds this Weibo uid / QQ open id for, or null. */
	private State.User boundTo(String id, boolean qq) {
		for (State.User x : state.users.values()) {
			if (id.equals(qq ? x.qqOpenId : x.sinaUid)) {
				return x;
			}
		}
		return null;
	}

	/** {UserID, LoginToken, SinaWeiboUserID, SinaWeiboNickName, SinaWeiboSex, SinaWeiboToken, SinaWeiboExpireTime} */
	JsonObject bindSina(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		String uid = val(c, "SinaWeiboUserID");
		JsonObject w = weiboUser(uid, val(c, "SinaWeiboToken"));
		if (w == null) {
			return bindFail(u, false, "1011", "新浪微博授权无效");
		}
		State.User other = boundTo(uid, false);
		if (other != null && other != u) {
			return bindFail(u, false, "1012", "该新浪微博账号已绑定其他用户");
		}
		u.sinaUid = uid;
		u.sinaNick = val(c, "SinaWeiboNickName");
		u.sinaToken = val(c, "SinaWeiboToken");
		u.sinaExpire = val(c, "SinaWeiboExpireTime");
		JsonObject r = Json.ggResult("新浪微博绑定成功");
		r.add("DetailInfo", bindDetail(u, false));
		return Json.gg(r);
	}

	/** {UserID, LoginToken, SinaWeiboUserID} */
	JsonObject unbindSina(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		if (u.sinaUid.length() == 0 || !u.sinaUid.equals(val(c, "SinaWeiboUserID"))) {
			return Json.ggFail("1013", "没有绑定该新浪微博账号");
		}
		u.sinaUid = u.sinaNick = u.sinaToken = u.sinaExpire = "";
		return Json.gg(Json.ggResult("新浪微博解除绑定成功"));
	}

	/** {UserID, LoginToken, QQOpenID, QQNickName, QQSex, QQToken, QQExpireTime} */
	JsonObject bindQQ(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		String openId = val(c, "QQOpenID");
		JsonObject q = qqUser(openId, val(c, "QQToken"));
		if (q == null) {
			return bindFail(u, true, "1011", "QQ授权无效");
		}
		State.User other = boundTo(openId, true);
		if (other != null && other != u) {
			return bindFail(u, true, "1012", "该QQ账号已绑定其他用户");
		}
		u.qqOpenId = openId;
		u.qqNick = val(c, "QQNickName").length() > 0 ? val(c, "QQNickName") : Json.str(q, "nickname");
		u.qqToken = val(c, "QQToken");
		u.qqExpire = val(c, "QQExpireTime");
		JsonObject r = Json.ggResult("QQ绑定成功");
		r.add("DetailInfo", bindDetail(u, true));
		return Json.gg(r);
	}

	/** {UserID, LoginToken, QQOpenID} */
	JsonObject unbindQQ(Call c) {
		State.User u = ggUser(c);
		if (u == null) {
			return ggExpired();
		}
		if (u.qqOpenId.length() == 0 || !u.qqOpenId.equals(val(c, "QQOpenID"))) {
			return Json.ggFail("1013", "没有绑定该QQ账号");
		}
		u.qqOpenId = u.qqNick = u.qqToken = u.qqExpire = "";
		return Json.gg(Json.ggResult("QQ解除绑定成功"));
	}

	/**
	 * sinaWeiboLogin {SinaWeiboUserID, SinaWeiboToken, sinaWeiboExpireTime, UserNickName, UserSex, ...}
	 * (+ the file part "UserAvatar"): signs in the user bound to the Weibo account, or a new user
	 * made for it.
	 */
	JsonObject sinaLogin(Call c) {
		String uid = val(c, "SinaWeiboUserID");
		String token = val(c, "SinaWeiboToken");
		JsonObject w = weiboUser(uid, token);
		if (w == null) {
			return Json.ggFail("1011", "新浪微博授权无效");
		}
		State.User u = boundTo(uid, false);
		if (u == null) {
			u = newOutsideUser("wb" + uid, val(c, "UserNickName").length() > 0 ? val(c, "UserNickName") : Json.str(w, "screen_name"), val(c, "UserSex"), c);
			u.sinaUid = uid;
			u.sinaNick = u.nickname;
		}
		u.sinaToken = token;
		u.sinaExpire = c.first("SinaWeiboExpireTime", "sinaWeiboExpireTime");
		state.login(u);
		JsonObject r = Json.ggResult("登录成功");
		r.add("DetailInfo", profile(u));
		return Json.gg(r);
	}

	/** qqLogin {QQOpenID, QQToken, QQExpireTime, UserNickName, UserSex, ...}: as sinaWeiboLogin. */
	JsonObject qqLogin(Call c) {
		String openId = val(c, "QQOpenID");
		String token = val(c, "QQToken");
		JsonObject q = qqUser(openId, token);
		if (q == null) {
			return Json.ggFail("1011", "QQ授权无效");
		}
		State.User u = boundTo(openId, true);
		if (u == null) {
			u = newOutsideUser("qq" + openId, val(c, "UserNickName").length() > 0 ? val(c, "UserNickName") : Json.str(q, "nickname"), val(c, "UserSex"), c);
			u.qqOpenId = openId;
			u.qqNick = u.nickname;
		}
		u.qqToken = token;
		u.qqExpire = val(c, "QQExpireTime");
		state.login(u);
		JsonObject r = Json.ggResult("登录成功");
		r.add("DetailInfo", profile(u));
		return Json.gg(r);
	}

	private State.User newOutsideUser(String login, String nickname, String sex, Call c) {
		State.User u = state.addUser(login, UUID.randomUUID().toString());
		u.nickname = nickname;
		u.sex = sex.matches("[01]") ? sex : "0";
		if (c.files.get("UserAvatar") != null) {
			u.pictureUrl = c.baseUrl + keepPicture(u, c.files.get("UserAvatar"));
		}
		return u;
	}

	/**
	 * INFO_URL {UserID, LoginToken, Type, Exchange_Code}: a merchant (user type "2"/"3") checks a
	 * customer's exchange code (State.exchanges) and hands the goods over (state "1", claimed).
	 * Reply {"DetailInfo":{"StatusCode":"1" when done,"Message"}}.
	 */
	JsonObject exchangeCheck(Call c) {
		State.User m = ggUser(c);
		if (m == null) {
			return checkReply("5004", "登录失效，请重新登录");
		}
		if (!m.type.equals("2") && !m.type.equals("3")) {
			return checkReply("0", "只有商户管理员可以核验兑换码");
		}
		for (State.Exchange x : state.exchanges) {
			if (x.code.equals(val(c, "Exchange_Code")) && x.type.equals(val(c, "Type"))) {
				if (x.state.equals("1")) {
					return checkReply("0", "该兑换码已使用");
				}
				if (x.orderNum != null && !state.orders.get(x.orderNum).paid) {
					return checkReply("0", "该商品尚未付款");
				}
				x.state = "1";
				JsonObject p = state.find("point_products", "ProductID", x.productId);
				return checkReply("1", (p == null ? "" : Json.str(p, "ProductName")) + " 兑换成功");
			}
		}
		return checkReply("0", "兑换码不存在");
	}

	private static JsonObject checkReply(String statusCode, String message) {
		return Json.obj("DetailInfo", Json.obj("StatusCode", statusCode, "Message", message));
	}

	// ---- caipiao password recovery (System/*, fastjson modules read Code and Message) ----

	/** {user_login_name}: sends an SMS code to the registered phone. */
	JsonObject cpFindPasswd(Call c) {
		String phone = val(c, "user_login_name");
		if (state.user(phone) == null) {
			return Json.obj("Code", "9999", "Message", "该手机号未注册");
		}
		String code = state.newSmsCode(phone);
		System.err.println("[standin] SMS to " + phone + ": 验证码 " + code);
		return Json.obj("Code", "0000", "Message", "验证码已发送");
	}

	/** {user_login_name, vcode}: the code is kept until ChangePasswd uses it. */
	JsonObject cpCheckCode(Call c) {
		if (!state.checkSmsCode(val(c, "user_login_name"), val(c, "vcode"))) {
			return Json.obj("Code", "9999", "Message", "验证码错误");
		}
		return Json.obj("Code", "0000", "Message", "验证码正确");
	}

	/** {user_login_name, vcode, user_pass}: the new password; the user's sessions end. */
	JsonObject cpChangePasswd(Call c) {
		State.User u = state.user(val(c, "user_login_name"));
		if (u == null || !state.checkSmsCode(u.login, val(c, "vcode"))) {
			return Json.obj("Code", "9999", "Message", "验证码错误");
		}
		if (val(c, "user_pass").length() < 6) {
			return Json.obj("Code", "9999", "Message", "密码不能少于六位");
		}
		state.smsCodes.remove(u.login);
		u.password = val(c, "user_pass");
		state.logoutAll(u);
		return Json.obj("Code", "0000", "Message", "密码修改成功");
	}

	// ---- pages and outside calls ----

	/** The registration agreement (RegisterFragment), {type}: an HTML page from the seed's user_agreements. */
	Reply agreement(Call c) {
		JsonObject a = state.find("user_agreements", "type", c.get("type", "gg"));
		if (a == null) {
			return Reply.text(404, "text/html; charset=utf-8", "<html><body>协议不存在</body></html>");
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
		html.append(Json.str(a, "title")).append("</title></head><body><h3>").append(Json.str(a, "title")).append("</h3>");
		for (JsonElement p : a.getAsJsonArray("paragraphs")) {
			html.append("<p>").append(p.getAsString()).append("</p>");
		}
		html.append("</body></html>");
		return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * QQ open API user/get_user_info {access_token, oauth_consumer_key, openid} -> {ret 0, msg,
	 * nickname, gender, figureurl_1} from the seed's qq_users, or {ret 100016} for a wrong token.
	 */
	Reply qqUserInfo(Call c) {
		JsonObject q = qqUser(val(c, "openid"), val(c, "access_token"));
		if (q == null) {
			return Reply.json(Json.obj("ret", 100016, "msg", "access token check failed"));
		}
		JsonObject r = Json.obj("ret", 0, "msg", "");
		for (String k : new String[] { "nickname", "gender", "figureurl_1" }) {
			r.add(k, Json.links(q.get(k), c.baseUrl));
		}
		return Reply.json(r);
	}
}
