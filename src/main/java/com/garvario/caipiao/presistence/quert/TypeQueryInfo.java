/*
 * Wraps the list of lottery type entries that TypeQueryModule builds.
 */
package com.garvario.caipiao.presistence.quert;

import java.util.List;

public class TypeQueryInfo {
	List<TypeQueryItemInfo> list;

	public List<TypeQueryItemInfo> getList() {
		return list;
	}

	public void setList(List<TypeQueryItemInfo> list) {
		this.list = list;
	}
}
