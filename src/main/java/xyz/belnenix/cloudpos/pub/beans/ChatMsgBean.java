package xyz.belnenix.cloudpos.pub.beans;

/**
 * 聊天消息: one chat message; time in unix seconds, type 1 = picture (content is its url),
 * sendtype tells which side sent it.
 */
public class ChatMsgBean {
	private long time;
	private int type;
	private int sendtype;
	private String content;

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public int getSendtype() {
		return sendtype;
	}

	public String getContent() {
		return content;
	}
}
