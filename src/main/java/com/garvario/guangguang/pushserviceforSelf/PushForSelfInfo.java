/*
 * Holds one push message as plain fields filled through setters; only the object type and value
 * can be read back.
 */
package com.garvario.guangguang.pushserviceforSelf;

/**
 * 自有推送: one message of the app's own push poll.
 */
public class PushForSelfInfo {
	private String ID;
	private String Message;
	/**
	 * ObjectType and ObjectValue are stored independently, and nothing here checks that a value
	 * suits its type.
	 */
	private String ObjectType;
	private String ObjectValue;
	private boolean SelfNotificationState;

	public void setID(String iD) {
		ID = iD;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getObjectType() {
		return ObjectType;
	}

	public void setObjectType(String objectType) {
		ObjectType = objectType;
	}

	public String getObjectValue() {
		return ObjectValue;
	}

	public void setObjectValue(String objectValue) {
		ObjectValue = objectValue;
	}

	public void setSelfNotificationState(boolean selfNotificationState) {
		SelfNotificationState = selfNotificationState;
	}
}
