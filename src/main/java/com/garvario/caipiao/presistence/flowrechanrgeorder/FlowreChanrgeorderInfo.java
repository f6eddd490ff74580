/*
 * Holds one mobile-data product's id, flow amount, value and sign as strings; sign can be set, but
 * only id, flow and value have getters.
 */
package com.garvario.caipiao.presistence.flowrechanrgeorder;

/**
 * 流量充值产品: one mobile-data product.
 */
public class FlowreChanrgeorderInfo {
	private String id;
	private String flow;
	private String value;
	private String sign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
