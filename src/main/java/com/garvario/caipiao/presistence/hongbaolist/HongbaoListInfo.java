/*
 * Holds one red packet on sale as strings. Only id, name, money and validity have getters; every
 * other field, including facevalue and status, can be set but not read here. Nothing is parsed or
 * checked, so numbers and times stay in whatever form they were set in.
 */
package com.garvario.caipiao.presistence.hongbaolist;

/**
 * 红包列表: a red packet on sale.
 */
public class HongbaoListInfo {
	private String id;
	private String type;
	private String name;
	/**
	 * score and money are kept as separate strings; only money can be read back.
	 */
	private String score;
	private String money;
	private String detail;
	private String icon;
	private String ctime;
	private String cuser;
	private String chktime;
	private String chkuser;
	private String status;
	/**
	 * starttime and endtime are stored as given and cannot be read back through this class.
	 */
	private String starttime;
	private String endtime;
	private String recommend;
	private String facevalue;
	private String validity;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setCuser(String cuser) {
		this.cuser = cuser;
	}

	public void setChktime(String chktime) {
		this.chktime = chktime;
	}

	public void setChkuser(String chkuser) {
		this.chkuser = chkuser;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setFacevalue(String facevalue) {
		this.facevalue = facevalue;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
}
