package xyz.belnenix.cloudpos.pub.beans;

import java.io.Serializable;

/**
 * 商品: one goods item of a shop or search list. Prices are in fen; pircestatus "1" is a price range
 * (initialprice to endprice), "2" one price (goodsprice per unit, unit 1 = per person).
 */
public class GoodsBean implements Serializable {
	private String id;
	private String listpic;
	private String goodsname;
	private String pircestatus;
	private double initialprice;
	private double endprice;
	private double goodsprice;
	private int unit;
	private String sellnum;

	public String getId() {
		return id;
	}

	public String getListpic() {
		return listpic;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getPircestatus() {
		return pircestatus;
	}

	public double getInitialprice() {
		return initialprice;
	}

	public double getEndprice() {
		return endprice;
	}

	public double getGoodsprice() {
		return goodsprice;
	}

	public int getUnit() {
		return unit;
	}

	public String getSellnum() {
		return sellnum;
	}
}
