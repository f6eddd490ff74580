/*
 * Wraps a shop's reviews as a single list of DaZhongDetailBean, set and read as a whole.
 */
package com.garvario.guangguang.shareclass;

import java.util.List;

/**
 * 大众点评点评列表: the reviews of a shop.
 */
public class DaZhongBean {
	private List<DaZhongDetailBean> DaZhongDetaillist;

	public List<DaZhongDetailBean> getDaZhongDetaillist() {
		return DaZhongDetaillist;
	}

	public void setDaZhongDetaillist(List<DaZhongDetailBean> daZhongDetaillist) {
		DaZhongDetaillist = daZhongDetaillist;
	}
}
