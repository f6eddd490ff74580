/*
 * One shop's group in the shopping cart: the shop's id, name and address plus its goods. Both the
 * group and each goods item carry a selected tick. Only the ticks and each goods' goodsnum have
 * setters, so those are the values the cart changes locally, and everything else stays as the
 * server sent it. The classes are Serializable, so a group can be passed on in an Intent.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车: the goods of one shop in the cart; selected is the user's tick, kept on the client.
 */
public class ShoppingCarBean implements Serializable {
	private String shopid;
	private String shopname;
	private String address;
	private List<GoodsBean> goodlist;
	/**
	 * false after parsing unless the reply itself has a selected field.
	 */
	private boolean selected;

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}

	public List<GoodsBean> getGoodlist() {
		return goodlist;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * goodsstu 2 = on sale; pircestatus 1 = range price (endprice applies). Prices are in fen.
	 */
	public static class GoodsBean implements Serializable {
		private String goodsid;
		private String shopid;
		private String goodsname;
		private String listpic;
		/**
		 * goodsnum can be changed through setGoodsnum; storenum is a separate count that is only
		 * read.
		 */
		private int goodsnum;
		private int storenum;
		private int goodsstu;
		private int pircestatus;
		private double goodsprice;
		private double endprice;
		/**
		 * prepay is text, unlike the numeric goodsprice and endprice above.
		 */
		private String prepay;
		/**
		 * Tick for this one goods item, separate from the shop's own selected flag; neither setter
		 * updates the other.
		 */
		private boolean selected;

		public String getGoodsid() {
			return goodsid;
		}

		public String getShopid() {
			return shopid;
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

		public void setGoodsnum(int goodsnum) {
			this.goodsnum = goodsnum;
		}

		public int getStorenum() {
			return storenum;
		}

		public int getGoodsstu() {
			return goodsstu;
		}

		public int getPircestatus() {
			return pircestatus;
		}

		public double getGoodsprice() {
			return goodsprice;
		}

		public double getEndprice() {
			return endprice;
		}

		public String getPrepay() {
			return prepay;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
