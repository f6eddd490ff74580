/*
 * Holds one phone-credit product's id, title and value as strings, set and read through plain
 * getters and setters.
 */
package com.garvario.caipiao.presistence.costlist;

/**
 * 话费充值面额: one phone-credit product.
 */
public class CostListInfo {
	private String id;
	private String title;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
