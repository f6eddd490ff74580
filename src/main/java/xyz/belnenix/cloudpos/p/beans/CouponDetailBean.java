/*
 * Holds a parsed coupon detail reply: the shop, the coupon and the goods it applies to, each read
 * through a getter only. CouponDetailedAdapter shows the Goodslist entries.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/**
 * 优惠券详情: a coupon with its shop and the goods it applies to.
 */
public class CouponDetailBean {
	private ShopInfo shopinfo;
	private Coupon coupon;
	private List<Goodslist> goodslist;

	public ShopInfo getShopinfo() {
		return shopinfo;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public List<Goodslist> getGoodslist() {
		return goodslist;
	}

	/**
	 * The coupon itself. discount is kept as text here, while money is a number, so the two are
	 * read differently.
	 */
	public static class Coupon {
		private String couponname;
		private String coupontype;
		private String discount;
		private double money;
		private String couponshareurl;

		public String getCouponname() {
			return couponname;
		}

		public String getCoupontype() {
			return coupontype;
		}

		public String getDiscount() {
			return discount;
		}

		public double getMoney() {
			return money;
		}

		public String getCouponshareurl() {
			return couponshareurl;
		}
	}

	/**
	 * One applicable goods item exactly as CouponDetailedAdapter shows it: picture address, name
	 * and price, all as text.
	 */
	public static class Goodslist {
		private String listpic;
		private String goodsname;
		private String goodsprice;

		public String getListpic() {
			return listpic;
		}

		public String getGoodsname() {
			return goodsname;
		}

		public String getGoodsprice() {
			return goodsprice;
		}
	}
}
