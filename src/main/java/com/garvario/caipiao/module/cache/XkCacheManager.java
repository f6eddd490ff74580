/*
 * Manages an on-disk cache with a base folder and cache, image and business-data subfolders, all
 * created when the manager is constructed. The base folder is on external storage when
 * XkCacheUtil.ExistSd() returns true, and in the app's internal files folder otherwise. Business
 * data is kept as one file per name: addBizCache writes it, and getBizDataCache reads it back and
 * discards files older than a given number of seconds. getInstance keeps one shared instance.
 * getCacheDir and clearAllCache are static and resolve the base path again on every call.
 */
package com.garvario.caipiao.module.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garvario.guangguang.application.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class XkCacheManager {

    /**
     * Appended only on external storage; the internal files folder is used without it.
     */
    public static final String CACH_DIRECTORY = "/guangguang";
	private static final String DIR_CACHE = "/cache";
	private static final String DIR_IMAGE_CACHE = DIR_CACHE + "/img_cache";
	private static final String DIR_BIZ_DATA_CACHE = DIR_CACHE
			+ "/biz_data_cache";

	/**
	 * Type codes for getCacheDir; ROOT has no case there, so it falls to default and yields the
	 * bare base path.
	 */
	public static final int ROOT = -1;
	public static final int CACHE_FOLDER = 0;
	public static final int CACHE_TYPE_IMAGE = 1;// 图片缓存
	public static final int CACHE_TYPE_BIZ_DATA = 2;// 业务数据缓存

	private Context mContext;

	public static XkCacheManager mInstance;

	public XkCacheManager(Context mContext) {
		this.mContext = mContext;
		initCacheFolder();
	}

	/**
	 * 单例模式
	 * 
	 * @param mContext
	 *            上下文环境
	 */
	public static final XkCacheManager getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new XkCacheManager(mContext);
		}
		return mInstance;
	}

	/**
	 * 初始化文件夹
	 */
	private void initCacheFolder() {
		// The four folders are made in this order, and mkdirs also creates missing parents; the
		// .nomedia marker then goes into the base folder.
		int[] types = { ROOT, CACHE_FOLDER, CACHE_TYPE_IMAGE,
				CACHE_TYPE_BIZ_DATA };
		String fileStr = null;
		File file = null;
		for (int i : types) {
			fileStr = getCacheDir(i);
			file = new File(fileStr);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// 新建不扫描标志文件
		fileStr = getCacheDir(ROOT);
		File file4nomedia = new File(fileStr, ".nomedia");
		if (!file4nomedia.exists()) {
			try {
				file4nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取缓存目录地址
	 * 
	 * @param type
	 *            文件夹类型
	 * @return
	 */
	public static String getCacheDir(int type) {
		String path = "";
		// Example: with ExistSd true and type CACHE_TYPE_BIZ_DATA, the path is the external
		// storage root plus /guangguang/cache/biz_data_cache. With ExistSd false, the same
		// /cache/biz_data_cache suffix follows the app files folder, with no /guangguang level.
		if (XkCacheUtil.ExistSd()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ CACH_DIRECTORY;
		} else {
			path = MyApplication.getApplication().getFilesDir().getAbsolutePath();
		}
		switch (type) {

		case CACHE_FOLDER:
			path = path + DIR_CACHE;
			break;
		case CACHE_TYPE_IMAGE:
			path = path + DIR_IMAGE_CACHE;
			break;
		case CACHE_TYPE_BIZ_DATA:
			path = path + DIR_BIZ_DATA_CACHE;
			break;
		default:
			break;
		}
		return path;
	}

	/**
	 * 存储基础数据缓存
	 * 
	 * @param md5
	 *            缓存文件名
	 * @param bys
	 *            数据字节流
	 * @return
	 */
	public boolean addBizCache(String md5, byte[]... bys) {
		boolean isCached = false;
		// A null or empty name, or no arrays at all, returns false without creating any folder or
		// file.
		if (md5 != null && !md5.equals("") && bys != null && bys.length > 0) {

			File file = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				File file4dir = new File(getCacheDir(CACHE_TYPE_BIZ_DATA));
				if (!file4dir.exists()) {
					file4dir.mkdirs();
				}
				// FileOutputStream replaces any earlier file of the same name, and the arrays are
				// written back to back in argument order.
				file = new File(file4dir + File.separator + md5);
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				for (int i = 0; i < bys.length; i++) {
					bos.write(bys[i]);
				}
				bos.flush();
				// Set only after every array was written and flushed; a failed close afterwards
				// does not reset it.
				isCached = true;
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// When writing threw, isCached is still false, so the partly written file is
				// removed.
				if (!isCached && file != null) {
					file.delete();
				}
			}
		}
		return isCached;
	}

	/**
	 * 获取基础数据缓存
	 * 
	 * @param md5
	 * @return
	 */
	public InputStream getBizDataCache(String md5, int CacheEffective) {
		FileInputStream fis = null;
		if (md5 != null && !md5.equals("")) {
			String filePath = getCacheDir(CACHE_TYPE_BIZ_DATA)
					+ File.separator + md5;

			File file = new File(filePath);
			if (file != null && file.exists()) {
				// Example: with CacheEffective 360, a file last modified more than 360000 ms ago
				// is deleted and null is returned. The long literal keeps the product from
				// overflowing int for large values.
				Date date = new Date();
				// 判断缓存是否过期
				if ((date.getTime() - file.lastModified()) > CacheEffective*1000L) {
					// 删除旧的缓存
					file.delete();
				} else {
					try {
						// The open stream is handed to the caller, who must close it.
						fis = new FileInputStream(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

		// Null for an empty name, a missing or expired file, or a file that could not be opened.
		return fis;
	}

	/**
	 * 清除所有缓存
	 */
	public static void clearAllCache() {
		// Only business-data folders are removed: the external one when ExistSd holds, and the
		// internal one always. Image cache files stay.
		if (XkCacheUtil.ExistSd()) {
			String fileFolder = getCacheDir(CACHE_TYPE_BIZ_DATA);
			XkCacheUtil.deleteFile(fileFolder);
			Log.i("hz",fileFolder);
		}
		String phoneFilesFolder = MyApplication.getApplication().getFilesDir().getAbsolutePath();
		XkCacheUtil.deleteFile(phoneFilesFolder+ DIR_BIZ_DATA_CACHE);
		Log.i("hz", phoneFilesFolder+ DIR_BIZ_DATA_CACHE );
	}

}
