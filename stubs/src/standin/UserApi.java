// Stand-in for the app's backend (not Android code): accounts, login, SMS codes, push registration.
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserApi {
	private final State state;

	public UserApi(State state) {
		this.state = state;
	}

	public void register(StandInServer s) {
		s.gg("userInterface/login", this::ggLogin);
		s.gg("User/Login", this::memberLogin);
		s.cp("User/register", this::cpRegister);
		s.pos("Members/getCode", this::getCode);
		s.pos("Members/register_v1", this::register);
		s.pos("Members/forgetPass_v1", this::forgetPass);
		s.pos("Members/pushRegiste", this::pushRegiste);
	}

	/** The account as UserModule (User/Login), MemberBean and caipiao LoginInfo read it. */
	static JsonObject member(State.User u) {
		return Json.obj("id", u.id, "user_login_name", u.login, "user_pass", State.md5(u.password),
				"user_nickname", u.nickname, "user_pic_assetid", u.pictureUrl, "sign_words", "",
				"last_login_ip", "127.0.0.1", "last_login_time", u.lastLoginTime, "create_time", u.createTime,
				"logintoken", u.token, "score", String.valueOf(u.score), "money", String.valueOf(u.money),
				"redpacket", "0", "redbox", "0", "devicetype", "2", "level", "1", "verify", "0", "status", "1",
				"birthday", u.birthday, "usertype", u.type, "user_type", u.type, "shopids", "", "shopid", "",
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
		r.add("DetailInfo", Json.obj("Sex", u.sex, "Birthday", u.birthday, "Email", u.email,
				"EmailVerified", "0", "MobilePhone", u.login, "MobilePhoneVerified", "1", "UserID", u.id,
				"LoginToken", u.token, "NickName", u.nickname, "PictureUrl", u.pictureUrl,
				"SinaWeiboNickName", "", "SinaWeiboToken", "", "SinaWeiboExpireTime", "", "SinaWeiboUserID", "",
				"Point", String.valueOf(u.score), "QQOpenID", "", "QQNickName", "", "QQToken", "",
				"QQExpireTime", "", "UserType", u.type, "ShopIds", "", "ShopID", ""));
		return Json.gg(r);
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
}
