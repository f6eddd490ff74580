/*
 * Holds the fields of one message row. shopid, tite, releasenum and newsnum have only getters,
 * while the shop name, content, time, picture and read state can be overwritten after the bean is
 * filled.
 */
package xyz.belnenix.cloudpos.pub.beans;

/**
 * 消息: one row of the message list (a shop's chat, the shop notices, a beacon coupon).
 */
public class InformationBean {
	private String shopid;
	private String shopname;
	private String tite;
	private String content;
	private String time;
	private String listpic;
	/**
	 * Read state is kept as an int, and its setter lets the row's state change on the bean itself.
	 */
	private int isread;
	private int releasenum;
	private int newsnum;

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getTite() {
		return tite;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getListpic() {
		return listpic;
	}

	public void setListpic(String listpic) {
		this.listpic = listpic;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getReleasenum() {
		return releasenum;
	}

	public int getNewsnum() {
		return newsnum;
	}
}
