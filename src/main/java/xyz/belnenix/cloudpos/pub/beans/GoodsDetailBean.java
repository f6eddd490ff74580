/*
 * Holds one goods item together with its shop. endprice is kept as text, while goodsprice and
 * prepay are numbers, and mainpic is a list of strings.
 */
package xyz.belnenix.cloudpos.pub.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情: the goods detail a reservation or share starts from. Prices are in fen.
 */
public class GoodsDetailBean implements Serializable {
	private String id;
	private String goodsname;
	private String listpic;
	private List<String> mainpic;
	private String pircestatus;
	private String endprice;
	private double goodsprice;
	private double prepay;
	private int sellnum;
	private String shopid;
	private ShopInfo shopinfo;

	public String getId() {
		return id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getListpic() {
		return listpic;
	}

	public List<String> getMainpic() {
		return mainpic;
	}

	public String getPircestatus() {
		return pircestatus;
	}

	public String getEndprice() {
		return endprice;
	}

	public double getGoodsprice() {
		return goodsprice;
	}

	public double getPrepay() {
		return prepay;
	}

	public int getSellnum() {
		return sellnum;
	}

	/**
	 * sellnum is the only field with a setter, so it is the one value a caller can change on the
	 * bean after it is filled.
	 */
	public void setSellnum(int sellnum) {
		this.sellnum = sellnum;
	}

	public String getShopid() {
		return shopid;
	}

	public ShopInfo getShopinfo() {
		return shopinfo;
	}
}
