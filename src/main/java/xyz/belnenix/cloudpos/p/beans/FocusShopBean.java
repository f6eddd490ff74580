package xyz.belnenix.cloudpos.p.beans;

import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.GoodsBean;
import xyz.belnenix.cloudpos.pub.beans.ShopInfo;

/**
 * 推荐店铺: a shop of the home page carousel with its sales count and up to three of its goods. It is
 * a ShopInfo, so the page can open ShopDetailActivity with it.
 */
public class FocusShopBean extends ShopInfo {
	private String sell;
	private List<GoodsBean> goodlist;

	public String getShopname() {
		return shopname;
	}

	public String getSell() {
		return sell;
	}

	public List<GoodsBean> getGoodlist() {
		return goodlist;
	}
}
