package xyz.belnenix.cloudpos.pub.beans;

/**
 * 附近商户: one shop of the nearby-shops list; distance in metres, attend "1" when followed.
 */
public class PosGroupBean {
	private String id;
	private String shopname;
	private String address;
	private String listpic;
	private String attend;
	private String distance;

	public String getId() {
		return id;
	}

	public String getShopname() {
		return shopname;
	}

	public String getAddress() {
		return address;
	}

	public String getListpic() {
		return listpic;
	}

	public String getAttend() {
		return attend;
	}

	public String getDistance() {
		return distance;
	}
}
