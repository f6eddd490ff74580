/*
 * Holds one user message as String fields with a getter and setter each. It is Serializable, so it
 * can be written whole, for example into an Intent extra.
 */
package com.garvario.guangguang.shareclass;

import java.io.Serializable;

/**
 * 消息: one personal or system message of the user.
 */
public class InfoManager implements Serializable {
	private String Id;
	private String Title;
	private String Message;
	/**
	 * SendTime stays the raw string given; ordering messages by it needs parsing unless every
	 * value shares one fixed-width format.
	 */
	private String SendTime;
	private String ObjectType;
	private String ObjectID;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	public String getObjectType() {
		return ObjectType;
	}

	public void setObjectType(String objectType) {
		ObjectType = objectType;
	}

	public String getObjectID() {
		return ObjectID;
	}

	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}
}
