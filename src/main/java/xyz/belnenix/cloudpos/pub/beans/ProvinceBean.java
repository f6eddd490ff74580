package xyz.belnenix.cloudpos.pub.beans;

import java.util.List;

/**
 * 省份 with its cities, as the province list gives them.
 */
public class ProvinceBean {
	private String name;
	private List<CityBean> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}

	/**
	 * 城市: pcode is the city code the shop lists filter by.
	 */
	public static class CityBean {
		private String name;
		private String pcode;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPcode() {
			return pcode;
		}

		public void setPcode(String pcode) {
			this.pcode = pcode;
		}
	}
}
