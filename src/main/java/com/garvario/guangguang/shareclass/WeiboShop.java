/*
 * Envelope of the shop Weibo reply: error code, message, type and status are stored as text with
 * setters only. The payload is read through getDetailInfo, which stays null if nothing set it.
 */
package com.garvario.guangguang.shareclass;

/**
 * 门店围脖: the reply of the shop Weibo call.
 */
public class WeiboShop {
	private String ErrorCode;
	private String Message;
	private String Type;
	private String Status;
	private WeiBoDetail DetailInfo;

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public WeiBoDetail getDetailInfo() {
		return DetailInfo;
	}

	public void setDetailInfo(WeiBoDetail detailInfo) {
		DetailInfo = detailInfo;
	}
}
