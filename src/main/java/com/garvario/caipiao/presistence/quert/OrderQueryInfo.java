/*
 * Wraps a list of order items; it does no parsing, and the list stays null until setList runs.
 */
package com.garvario.caipiao.presistence.quert;

import java.util.List;

/**
 * desc:订单查询下行
 */
public class OrderQueryInfo {

	List<OrderQueryItemInfo> list;

	public List<OrderQueryItemInfo> getList() {
		return list;
	}

	public void setList(List<OrderQueryItemInfo> list) {
		this.list = list;
	}
	
	
	
}
