/*
 * Holds a status author's display name and profile picture link, with snake_case names matching
 * the Weibo reply's keys so SinaGroup's nested user object binds to it.
 */
package com.garvario.guangguang.shareclass;

/**
 * 新浪微博用户: the author of a status.
 */
public class User {
	private String screen_name;
	private String profile_image_url;

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}
}
