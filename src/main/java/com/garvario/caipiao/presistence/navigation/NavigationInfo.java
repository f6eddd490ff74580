package com.garvario.caipiao.presistence.navigation;

/**
 * 导航图: one banner image of the lottery hall.
 */
public class NavigationInfo {
	private String id;
	private String url;
	private String thumb;

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
