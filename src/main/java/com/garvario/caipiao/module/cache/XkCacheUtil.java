package com.garvario.caipiao.module.cache;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

/**
 * 缓存工具类
 */
public class XkCacheUtil
{
	/**
	 * Lowercase 32-character hex MD5 of s (UTF-8), used as the cache file name; null if hashing
	 * fails.
	 */
	public static String MD5(String s){
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<digest.length;i++){
				String hex = Integer.toHexString(digest[i] & 0xFF);
				if(hex.length() < 2){
					sb.append("0");
				}
				sb.append(hex);
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 是否存在SD卡
	 */
	public static boolean ExistSd(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static void deleteFile(String path){
		File f = new File(path);
		if(!f.exists()){
			return;
		}
		if(f.isDirectory()){
			File[] files = f.listFiles();
			if(files != null){
				for(int i=0;i<files.length;i++){
					deleteFile(files[i].getAbsolutePath());
				}
			}
		}
		f.delete();
	}
}
