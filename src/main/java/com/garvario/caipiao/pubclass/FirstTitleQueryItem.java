/*
 * Holds one first-level title entry as twelve String fields set through setters without checks;
 * time values such as starttime, endtime, ctime and rtime stay raw text. Only title has a getter,
 * so it is the one value that can be read back from an item. Any field that was not set stays
 * null.
 */
package com.garvario.caipiao.pubclass;

/**
 * 分类查询一级目录: one first-level title of the lottery hall.
 */
public class FirstTitleQueryItem {
	private String id;
	private String title;
	private String content;
	private String num;
	private String status;
	private String starttime;
	private String endtime;
	private String admin;
	private String ctime;
	private String radmin;
	private String rtime;
	private String devicetype;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNum(String num) {
		this.num = num;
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

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setRadmin(String radmin) {
		this.radmin = radmin;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
}
