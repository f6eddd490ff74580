/*
 * Maps one Weibo status: its id, text, creation time, thumbnail and original picture links, and
 * its author. The snake_case property names follow the reply's own keys, so the mapper can bind
 * them directly.
 */
package com.garvario.guangguang.shareclass;

/**
 * 新浪微博: one status of a Weibo timeline, filled by fastjson from the "statuses" array.
 */
public class SinaGroup {
	/**
	 * This is a long because status ids can exceed the int range.
	 */
	private long id;
	private String text;
	private String created_at;
	private String thumbnail_pic;
	private String original_pic;
	private User user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
