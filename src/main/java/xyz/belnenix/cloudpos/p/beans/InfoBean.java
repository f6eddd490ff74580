/*
 * Read-only profile of the user, parsed from a reply and Serializable so a screen can hand the
 * whole profile on in an Intent.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

/**
 * 个人资料: the user's profile; sex "1" or "2" (the edit screen also reads "0").
 */
public class InfoBean implements Serializable {
	/**
	 * Every field is text, birthday included, so any date parsing or formatting is left to the
	 * screen that shows it.
	 */
	private String head_pic;
	private String birthday;
	/**
	 * sex is the server's text code, not a number or enum, so compare it as a string.
	 */
	private String sex;
	private String realname;
	private String address;
	private String occupation;
	private String email;
	private String phone;
	private String wchat;

	public String getHead_pic() {
		return head_pic;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getRealname() {
		return realname;
	}

	public String getAddress() {
		return address;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getWchat() {
		return wchat;
	}
}
