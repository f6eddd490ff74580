// Stand-in for ShareSDK's one-key share (not served by any registry): it takes the share (keeps
// the fields set, by their ShareSDK names) and show() records it as the last one shown; no
// platform is reached.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

	/** The share show() last displayed. */
	public static OnekeyShare lastShown;

	private HashMap<String, String> params = new HashMap<String, String>();
	private List<String> hiddenPlatforms = new ArrayList<String>();

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void show(Context context) {
		lastShown = this;
	}

	/** A field set on this share ("title", "text", "url", ...), or null. */
	public String get(String name) {
		return params.get(name);
	}

	public List<String> getHiddenPlatforms() {
		return hiddenPlatforms;
	}
}
