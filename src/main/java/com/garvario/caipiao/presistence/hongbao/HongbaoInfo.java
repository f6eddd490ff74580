/*
 * Holds one owned red packet as strings. getters exist only for id, oid, status, detail, facevalue
 * and validity; the other fields are set-only here. isChecked is a plain public flag, false until
 * a caller sets it, and no setter touches it.
 */
package com.garvario.caipiao.presistence.hongbao;

/**
 * 红包: a red packet the user owns; facevalue is in cents, oid is "" while it is unused.
 */
public class HongbaoInfo {
	private String id;
	private String packetid;
	private String ctime;
	private String acttype;
	private String uid;
	/**
	 * An empty oid is how an unused packet is recognised, so readers compare with "" rather than
	 * checking for null.
	 */
	private String oid;
	private String status;
	private String orderid;
	private String detail;
	private String facevalue;
	private String validity;
	/**
	 * Not filled from data by any setter; it holds only what callers put into it.
	 */
	public boolean isChecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setActtype(String acttype) {
		this.acttype = acttype;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getFacevalue() {
		return facevalue;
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
