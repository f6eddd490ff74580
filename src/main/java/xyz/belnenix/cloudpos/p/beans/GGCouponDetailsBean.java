/*
 * Parsed reply for one coupon: couponInfo carries its name, description, validity times and flags,
 * and shopInfo lists the shops it can be used in. Both nested types are read-only and belong to
 * this bean. This ShopInfo is therefore a different class from the pub.beans ShopInfo used
 * elsewhere.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.util.List;

/**
 * 逛逛优惠券详情: a coupon and the shops it can be used in.
 */
public class GGCouponDetailsBean {
	private CouponInfo couponInfo;
	private List<ShopInfo> shopInfo;

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}

	public List<ShopInfo> getShopInfo() {
		return shopInfo;
	}

	public static class CouponInfo {
		private String couponname;
		private String coupondesc;
		private String starttime;
		private String endtime;
		private String coupontype;
		/**
		 * discount and money are primitive doubles, so a reply that omits one leaves it at 0.
		 */
		private double discount;
		private double money;
		/**
		 * isuse and is_pass are text flags kept as the server sends them; compare them as strings.
		 */
		private String isuse;
		private String is_pass;
		private String codeurl;

		public String getCouponname() {
			return couponname;
		}

		public String getCoupondesc() {
			return coupondesc;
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

		public String getIsuse() {
			return isuse;
		}

		public String getIs_pass() {
			return is_pass;
		}

		public String getCodeurl() {
			return codeurl;
		}
	}

	/**
	 * One shop the coupon can be used in, with its id, name, address, contact and list picture.
	 */
	public static class ShopInfo {
		private String id;
		private String shopname;
		private String address;
		private String contact;
		private String listpic;

		public String getId() {
			return id;
		}

		public String getShopname() {
			return shopname;
		}

		public String getAddress() {
			return address;
		}

		public String getContact() {
			return contact;
		}

		public String getListpic() {
			return listpic;
		}
	}
}
