/*
 * Colours mentions, #topics# and web links in a status text blue without making them clickable.
 */
package com.garvario.guangguang.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博正文格式化。
 */
public class SinaWeiboUtils {

	/** @昵称、#话题#、网址 */
	private static final Pattern HIGHLIGHT = Pattern.compile(
			"@[\\w\\u4e00-\\u9fa5\\-]+|#[^#]+#|https?://[\\w\\-./?=&%#]+");

	/**
	 * 把 @昵称、#话题# 和网址标成蓝色，不加点击
	 */
	public static SpannableString formatContentNoClick(String content) {
		// Null text becomes an empty span, so callers can set the result directly.
		if (content == null) {
			content = "";
		}
		SpannableString spann = new SpannableString(content);
		Matcher matcher = HIGHLIGHT.matcher(content);
		while (matcher.find()) {
			// Each match needs a new span object, because setting the same span again would move
			// it instead of adding a second range.
			spann.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")),
					matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spann;
	}
}
