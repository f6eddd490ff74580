package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

/**
 * 优惠券: a coupon of the user (or a coupon type with its unused count). coupontype "1" is a
 * discount (discount x 10 = 折), otherwise money off (money in fen).
 */
public class CouponBean implements Serializable {
	private String id;
	private String title;
	private String unuse;
	private String couponname;
	private String shopname;
	private String starttime;
	private String endtime;
	private String coupontype;
	private double discount;
	private double money;
	private String codeurl;
	private String is_pass;
	private String isuse;
	private int is_read;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUnuse() {
		return unuse;
	}

	public String getCouponname() {
		return couponname;
	}

	public String getShopname() {
		return shopname;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getCoupontype() {
		return coupontype;
	}

	public double getDiscount() {
		return discount;
	}

	public double getMoney() {
		return money;
	}

	public String getCodeurl() {
		return codeurl;
	}

	public String getIs_pass() {
		return is_pass;
	}

	public String getIsuse() {
		return isuse;
	}

	public int getIs_read() {
		return is_read;
	}
}
