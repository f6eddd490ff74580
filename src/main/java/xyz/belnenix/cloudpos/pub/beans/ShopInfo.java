package xyz.belnenix.cloudpos.pub.beans;

import java.io.Serializable;

/**
 * 店铺信息: a shop of the POS side, as the server's shop replies give it (Gson, keys = field names).
 * Screens also fill one by hand to open ShopDetailActivity with it ("shop").
 */
public class ShopInfo implements Serializable {
	public String id;
	public String shopname;
	public String address;
	public String listpic;
	public String contact;
	public String enterprisename;
	public String licensepic;
	public String shopdesc;
	public String[] shopdescpic;
	public String latitude;
	public String longitude;
	public int ggmallid;
	public String ggmall_name;
	public String attent;
}
