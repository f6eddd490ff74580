/*
 * Fetches an image over HTTP and decodes it to a Bitmap; loadImageFromUrl only wraps the result of
 * getBiggerBitmapFromURL as a Drawable.
 */
package com.garvario.guangguang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络读取图片。两个方法都在调用线程上阻塞读取，失败时返回 null。
 */
public class AsyncImageLoader {

	private Context context;

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 读取图片并包装成 Drawable
	 */
	public Drawable loadImageFromUrl(String url) {
		Bitmap bitmap = getBiggerBitmapFromURL(url);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 读取原尺寸的图片
	 */
	public Bitmap getBiggerBitmapFromURL(String url) {
		// A null or empty url returns null before any connection is made.
		if (url == null || "".equals(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 10 seconds to connect and 20 seconds for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			is = conn.getInputStream();
			// decodeStream also returns null when the bytes are not a decodable image, so null
			// covers both network and format failures.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
