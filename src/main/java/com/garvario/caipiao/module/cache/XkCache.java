/*
 * Static front for the shared XkCacheManager. Each URL is passed through XkCacheUtil.MD5, and the
 * result names the business-data cache file. initCacheManager must run before addBizCache or
 * getBizDataCache, because both call the stored manager directly.
 */
package com.garvario.caipiao.module.cache;

import android.content.Context;

import java.io.InputStream;

public class XkCache {

	// 缓存管理对象
	private static XkCacheManager mXkCacheManager;


	/**
	 * 初始化缓存工具
	 * 
	 * @param mContext
	 *            上下文环境
	 */
	public static void initCacheManager(Context mContext) {
		// Later calls keep the first manager, and getInstance also returns its first instance, so
		// the context passed in later is ignored.
		if (mXkCacheManager == null) {
			mXkCacheManager = XkCacheManager.getInstance(mContext);
		}
	}

	/**
	 * 缓存基础数据
	 * 
	 * @param url
	 *            请求url
	 * @return
	 */
	public static boolean addBizCache(String url, byte[]... datas) {
		return mXkCacheManager.addBizCache(XkCacheUtil.MD5(url), datas);
	}

	/**
	 * 获取基础数据缓存
	 * 
	 * @param url
	 * @return
	 */
	public static InputStream getBizDataCache(String url, int mCacheEffective) {
		// A null or empty URL returns null here, while addBizCache has no such check; otherwise
		// null comes back from the manager for a missing or expired file.
		if (url != null && !url.equals("")) {
			return mXkCacheManager.getBizDataCache(XkCacheUtil.MD5(url),mCacheEffective);
		}
		return null;
	}

}
