package xyz.belnenix.cloudpos.pub.beans;

import java.util.List;

/**
 * 聊天记录: a page of chat messages with the two sides' head pictures.
 */
public class ChatDetailBean {
	private String listpic;
	private String user_pic_assetid;
	private List<ChatMsgBean> info;

	public String getListpic() {
		return listpic;
	}

	public String getUser_pic_assetid() {
		return user_pic_assetid;
	}

	public List<ChatMsgBean> getInfo() {
		return info;
	}
}
