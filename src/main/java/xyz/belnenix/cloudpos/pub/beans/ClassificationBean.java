package xyz.belnenix.cloudpos.pub.beans;

/**
 * 分类: one sort/category entry of the shop filters.
 */
public class ClassificationBean {
	private String id;
	private String exp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}
}
