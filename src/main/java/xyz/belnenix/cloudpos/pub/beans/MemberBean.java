package xyz.belnenix.cloudpos.pub.beans;

import java.io.Serializable;

/**
 * The signed-in member, as the login reply's DetailInfo gives it (keys id, logintoken, phone,
 * user_type, shopid). Held by BaseApplication and kept by LoginKeeper.
 */
public class MemberBean implements Serializable {
	private String id;
	private String logintoken;
	private String phone;
	private int user_type;
	private String shopid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogintoken() {
		return logintoken;
	}

	public void setLogintoken(String logintoken) {
		this.logintoken = logintoken;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

}
