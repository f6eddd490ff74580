// Stand-in for the AMap location SDK (not served by any registry): the outcome of one fix,
// error code 0 when it succeeded.
package com.amap.api.location;

public class AMapLocException extends Exception {

	private int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
