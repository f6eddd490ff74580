/*
 * One posted request, as MyPayListActivity collects them from each row of the myPayList reply; the
 * fields are only read through getters.
 */
package xyz.belnenix.cloudpos.p.beans;

/**
 * 我的发布: one request the user posted.
 */
public class MyPayListBean {
	private String title;
	private String ctime;
	private String area;
	private String type;
	/**
	 * The expected price range is two text bounds, kept as strings with no conversion.
	 */
	private String startprice;
	private String endprice;
	private String phone;
	private String description;

	public String getTitle() {
		return title;
	}

	public String getCtime() {
		return ctime;
	}

	public String getArea() {
		return area;
	}

	public String getType() {
		return type;
	}

	public String getStartprice() {
		return startprice;
	}

	public String getEndprice() {
		return endprice;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}
}
