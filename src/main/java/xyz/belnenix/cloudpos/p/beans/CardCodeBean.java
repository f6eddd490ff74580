/*
 * Serializable data holder for a card-code record and its list of detail entries. Its fields are
 * public, and only isShow, isread and detail also have a getter and a setter.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;
import java.util.List;

public class CardCodeBean implements Serializable {

	public String ctime;

	public String isread;

	public String cardname;

	public String ecptype;

	public String num;

	public String goodstype;

	public String source;

	public String source_name;

	public String channel;

	public List<CardCodeDetailBean> detail;

	/**
	 * This UI flag starts as false and is separate from the data fields. It changes only through
	 * setIsShow or by direct assignment.
	 */
	public boolean isShow = false;

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean getIsShow() {
		return this.isShow;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getIsread() {
		return this.isread;
	}

	public List<CardCodeDetailBean> getDetail() {
		return detail;
	}

	public void setDetail(List<CardCodeDetailBean> detail) {
		this.detail = detail;
	}

	/**
	 * This is a non-static inner class, so each detail instance holds a reference to an enclosing
	 * CardCodeBean.
	 */
	public class CardCodeDetailBean implements Serializable {

		public String activation_code;

		public String sequence_no;

		public String id;

		public long validity_time;

		public String pid;

	}
}
