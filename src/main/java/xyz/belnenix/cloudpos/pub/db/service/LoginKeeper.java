/*
 * Stores the five MemberBean fields under fixed keys in the private login_keeper file. write saves
 * them, read rebuilds a bean from them, and remove empties the file so read returns null again.
 */
package xyz.belnenix.cloudpos.pub.db.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import xyz.belnenix.cloudpos.pub.beans.MemberBean;

/**
 * Keeps the signed-in member across starts, in its own preferences file.
 */
public class LoginKeeper {
	private static final String SP_NAME = "login_keeper";
	private static final String KEY_ID = "id";
	private static final String KEY_LOGINTOKEN = "logintoken";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_USER_TYPE = "user_type";
	private static final String KEY_SHOPID = "shopid";

	private SharedPreferences sp;

	public LoginKeeper(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public void write(MemberBean member) {
		// commit writes synchronously, so a read made right after this call sees the new member.
		sp.edit().putString(KEY_ID, member.getId())
				.putString(KEY_LOGINTOKEN, member.getLogintoken())
				.putString(KEY_PHONE, member.getPhone())
				.putInt(KEY_USER_TYPE, member.getUser_type())
				.putString(KEY_SHOPID, member.getShopid())
				.commit();
	}

	/**
	 * The kept member, or null when nobody is kept.
	 */
	public MemberBean read() {
		String id = sp.getString(KEY_ID, null);
		// A missing or empty id means nobody is kept. For the other keys, text fields fall back to
		// "" and user_type falls back to -1.
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		MemberBean member = new MemberBean();
		member.setId(id);
		member.setLogintoken(sp.getString(KEY_LOGINTOKEN, ""));
		member.setPhone(sp.getString(KEY_PHONE, ""));
		member.setUser_type(sp.getInt(KEY_USER_TYPE, -1));
		member.setShopid(sp.getString(KEY_SHOPID, ""));
		return member;
	}

	public void remove() {
		sp.edit().clear().commit();
	}
}
