/*
 * Holds one row of the message table. MessageManager.getMessages fills it, and the same object is
 * passed back to MessageManager, which matches rows by uuid, major, minor and time.
 */
package xyz.belnenix.cloudposlib.db.bean;

/**
 * 掌生活号消息: a coupon message a shop's beacon (uuid, major, minor) sent, kept in the local
 * message table; time in milliseconds.
 */
public class BeaconBean {
	private String uuid;
	private String major;
	private String minor;
	private String shopname;
	private String listpic;
	/**
	 * The time is a boxed Long, so it is null until setTime is called, and getKey binds it as it
	 * is.
	 */
	private Long time;
	/**
	 * Stays false unless the stored column is 1.
	 */
	private boolean isread;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getMinor() {
		return minor;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getListpic() {
		return listpic;
	}

	public void setListpic(String listpic) {
		this.listpic = listpic;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public boolean isread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}
}
