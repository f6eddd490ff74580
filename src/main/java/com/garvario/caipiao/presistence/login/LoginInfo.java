/*
 * Holds the logged-in user as seventeen String fields, each with a plain getter and setter, plus
 * seventeen static key strings, each equal to the name of the field it matches; for example SCORE
 * is "score" for the field score. Nothing is parsed or checked: numeric-looking values such as
 * score, money and level stay text, and a field never set reads back as null. Because every field
 * has both accessors, setting and then getting returns exactly the stored values.
 */
package com.garvario.caipiao.presistence.login;

/**
 * 用户信息: the user of a Login, AutoLogin or Register reply. The constants are the reply's keys; the
 * getters and setters let SharePrefenceUtil store it as JSON and read it back.
 */
public class LoginInfo {
	/**
	 * Each key is spelled exactly like its field, so the key and the field always name the same
	 * entry; renaming one without the other breaks that pairing. These are plain static fields
	 * rather than final ones, so a reassignment anywhere changes the key for every reader.
	 */
	public static String ID = "id";
	public static String USER_LOGIN_NAME = "user_login_name";
	public static String USER_PASS = "user_pass";
	public static String USER_NICKNAME = "user_nickname";
	public static String USER_PIC_ASSETID = "user_pic_assetid";
	public static String SIGN_WORDS = "sign_words";
	public static String LAST_LOGIN_IP = "last_login_ip";
	public static String LAST_LOGIN_TIME = "last_login_time";
	public static String CREATE_TIME = "create_time";
	public static String LOGINTOKEN = "logintoken";
	public static String SCORE = "score";
	public static String MONEY = "money";
	public static String REDBOX = "redbox";
	public static String DEVICETYPE = "devicetype";
	public static String LEVEL = "level";
	public static String VERIFY = "verify";
	public static String STATUS = "status";

	/**
	 * All state is text. Callers that need numbers, such as money or score, must parse these
	 * strings themselves and must handle null for any field that was never set.
	 */
	private String id;
	private String user_login_name;
	private String user_pass;
	private String user_nickname;
	private String user_pic_assetid;
	private String sign_words;
	private String last_login_ip;
	private String last_login_time;
	private String create_time;
	private String logintoken;
	/**
	 * score, money and redbox are kept exactly as received; for example "12.50" stays a string
	 * until some caller parses it.
	 */
	private String score;
	private String money;
	private String redbox;
	private String devicetype;
	private String level;
	private String verify;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_login_name() {
		return user_login_name;
	}

	public void setUser_login_name(String user_login_name) {
		this.user_login_name = user_login_name;
	}

	/**
	 * The password is returned exactly as it was stored, with no hashing or masking in this class.
	 */
	public String getUser_pass() {
		return user_pass;
	}

	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_pic_assetid() {
		return user_pic_assetid;
	}

	public void setUser_pic_assetid(String user_pic_assetid) {
		this.user_pic_assetid = user_pic_assetid;
	}

	public String getSign_words() {
		return sign_words;
	}

	public void setSign_words(String sign_words) {
		this.sign_words = sign_words;
	}

	public String getLast_login_ip() {
		return last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLogintoken() {
		return logintoken;
	}

	public void setLogintoken(String logintoken) {
		this.logintoken = logintoken;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRedbox() {
		return redbox;
	}

	public void setRedbox(String redbox) {
		this.redbox = redbox;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
