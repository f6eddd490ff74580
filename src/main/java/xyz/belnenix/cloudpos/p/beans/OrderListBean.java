/*
 * One order of the order list as parsed from a reply. It carries the Num header with the order
 * number and payment, the shop by id, name and ShopInfo, the order state, and the goods lines. The
 * order and its nested types are all Serializable, so a whole order can be handed to another
 * screen in an Intent.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;
import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/**
 * 我的订单: one order of the order list; user_order_type 1 = awaiting payment entry, 2 = awaiting
 * delivery. Prices are in fen.
 */
public class OrderListBean implements Serializable {
	private Num num;
	private String shopid;
	private String shopname;
	/**
	 * A primitive int, so a reply without it parses as 0, which matches neither described state.
	 */
	private int user_order_type;
	private ShopInfo shopinfo;
	/**
	 * The goods lines of the order; null when the reply has no goodsDetail field.
	 */
	private List<GoodsDetail> goodsDetail;

	public Num getNum() {
		return num;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public int getUser_order_type() {
		return user_order_type;
	}

	public ShopInfo getShopinfo() {
		return shopinfo;
	}

	public List<GoodsDetail> getGoodsDetail() {
		return goodsDetail;
	}

	/**
	 * The order's number and payment: payway 2 Alipay, 3 UnionPay; transport 1 = self pick-up.
	 */
	public static class Num implements Serializable {
		private String id;
		private String num;
		private int payway;
		/**
		 * prepay is text here, while each goods line's good_prepay is a number.
		 */
		private String prepay;
		private int transport;

		public String getId() {
			return id;
		}

		public String getNum() {
			return num;
		}

		public int getPayway() {
			return payway;
		}

		public String getPrepay() {
			return prepay;
		}

		public int getTransport() {
			return transport;
		}
	}

	/**
	 * One goods line of the order: id, name, picture, quantity, and the numeric price and prepay.
	 */
	public static class GoodsDetail implements Serializable {
		private String id;
		private String goodsname;
		private String listpic;
		private int goodsnum;
		private double goodsprice;
		private double good_prepay;

		public String getId() {
			return id;
		}

		public String getGoodsname() {
			return goodsname;
		}

		public String getListpic() {
			return listpic;
		}

		public int getGoodsnum() {
			return goodsnum;
		}

		public double getGoodsprice() {
			return goodsprice;
		}

		public double getGood_prepay() {
			return good_prepay;
		}
	}
}
