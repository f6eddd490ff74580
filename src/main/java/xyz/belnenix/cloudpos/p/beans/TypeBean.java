package xyz.belnenix.cloudpos.p.beans;

/**
 * 类型: one type a request can be posted under.
 */
public class TypeBean {
	private String id;
	private String explain;

	public String getId() {
		return id;
	}

	public String getExplain() {
		return explain;
	}
}
