package xyz.belnenix.cloudposlib.beans;

/**
 * Reply of a PosRequest call: {"Code":"0000","Message":"...","DetailInfo":...}. Code "0000" is
 * success.
 */
public class ResponseBean<T> {
	private String Code;
	private String Message;
	private T DetailInfo;

	public String getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	public T getDetailInfo() {
		return DetailInfo;
	}
}
