package xyz.belnenix.cloudposlib.beans;

import java.io.Serializable;

/**
 * A push message. Its custom content travels to MainActivity as the extra "CustomContent".
 */
public class PushMsg implements Serializable {

	public static class CustomContent implements Serializable {
		/** "16" shop notice, "11" shop chat, "41"/"42" coupon. */
		public String type;
		public String id;
		public String shopid;
		public String shopname;

		@Override
		public String toString() {
			return "CustomContent{type=" + type + ", id=" + id + ", shopid=" + shopid + ", shopname=" + shopname + "}";
		}
	}
}
