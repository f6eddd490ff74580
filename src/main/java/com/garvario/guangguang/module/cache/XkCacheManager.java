/*
 * Places and manages cache folders and a file-based store for business data. The base folder is
 * /guangguang on external storage when XkCacheUtil.ExistSd reports it, and the app's files folder
 * otherwise. The cache, cache/img_cache and cache/biz_data_cache folders sit below that base.
 * Constructing the manager creates these folders and a .nomedia file in the base. addBizCache
 * writes byte arrays into one file named by the key. getBizDataCache returns a stream for that
 * file while it is younger than a given number of seconds and deletes it once it is older.
 * clearAllCache removes the business-data folder under both possible bases.
 */
package com.garvario.guangguang.module.cache;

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

/**
 * 缓存管理工具类
 */
public class XkCacheManager
{
    /**
     * These type codes select folders in getCacheDir; ROOT returns the base folder with nothing
     * appended.
     */
    public static final int ROOT = -1;
    public static final int CACHE_FOLDER = 0;
    public static final int CACHE_TYPE_IMAGE = 1;
    public static final int CACHE_TYPE_BIZ_DATA = 2;
    
    public static final String CACH_DIRECTORY = "/guangguang";
    
    
    private static final String DIR_CACHE = "/cache";
    private static final String DIR_IMAGE_CACHE = DIR_CACHE+"/img_cache";
    private static final String DIR_BIZ_DATA_CACHE = DIR_CACHE+"/biz_data_cache";
    
    
    public static XkCacheManager mInstance;
    
    private Context mContext;
    
    
    public XkCacheManager(Context mContext){
        this.mContext = mContext;
        initCacheFolder();
    }
    
    /**
     * Only the first caller's context is kept; later calls return the existing instance.
     */
    public static final XkCacheManager getInstance(Context context){
        if(mInstance==null){
            mInstance = new XkCacheManager(context);
        }
        return mInstance;
    }
    
    private void initCacheFolder(){
        // Creates the base folder and each subfolder that does not exist yet.
        int[] cacheTypes = {ROOT,CACHE_FOLDER,CACHE_TYPE_IMAGE,CACHE_TYPE_BIZ_DATA};
        for(int i:cacheTypes){
            String cacheFolder = getCacheDir(i);
            File f = new File(cacheFolder);
            if(!f.exists()){
                f.mkdirs();
            }
        }
        
        String rootFolder = getCacheDir(ROOT);
        // The .nomedia marker tells Android's media scanner not to index files in this folder
        // tree.
        File f = new File(rootFolder,".nomedia");
        if(!f.exists()){
            try
            {
            	f.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * The base is re-checked on every call, so the result follows the current storage state. For
     * example, CACHE_TYPE_BIZ_DATA gives <external>/guangguang/cache/biz_data_cache with external
     * storage and <filesDir>/cache/biz_data_cache without it. An unknown code returns the base
     * folder.
     */
    public static String getCacheDir(int cacheType){
    	
        boolean existSd = XkCacheUtil.ExistSd();
        String dir = null;
        if(existSd){
            dir = Environment.getExternalStorageDirectory().getAbsolutePath()+CACH_DIRECTORY;
        }else{
            dir = MyApplication.getApplication().getFilesDir().getAbsolutePath();
        }
        switch (cacheType)
        {
            case ROOT:

                break;
            case CACHE_FOLDER:
                dir = dir+DIR_CACHE;
                break;
            case CACHE_TYPE_IMAGE:
                dir = dir+DIR_IMAGE_CACHE;
                break;
            case CACHE_TYPE_BIZ_DATA:
                dir = dir+DIR_BIZ_DATA_CACHE;
                break;
            default:
                break;
        }
        return dir;
    }
    
    public boolean addBizCache(String key,byte[]... data){
    	 // Returns false without writing anything for a null or empty key or when no arrays are
    	 // given.
    	 if(key == null || key.equals("")  || data == null || data.length <1 ){
             return false;
         }
    	 boolean ok = false;
         BufferedOutputStream bfs = null;
         FileOutputStream fos =null;
         try
         {
             File dir = new File(getCacheDir(CACHE_TYPE_BIZ_DATA));
             if (!dir.exists()) {
                 dir.mkdirs();
             }
             // The key is used as the file name as given; XkCache passes an MD5 hash.
             File cacheFile = new File(dir + File.separator + key);

             // Opening the stream replaces any existing file with this name.
             fos = new FileOutputStream(cacheFile);
             bfs = new BufferedOutputStream(fos);
             // The arrays are written back to back; for example, {1,2} and {3} produce a 3-byte
             // file {1,2,3}. A null element throws, the method returns false, and the file may
             // hold only the bytes written before the failure.
             for(int i=0;i<data.length;i++){
            	 bfs.write(data[i]);
             }
             bfs.flush();
             ok = true;
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }finally{
        	 if(bfs != null){
        		 try
        		 {
        			 bfs.close();
        		 }
        		 catch (IOException e)
        		 {
        			 e.printStackTrace();
        		 }
        	 }
        	 if(fos != null){
        		 try
        		 {
        			 fos.close();
        		 }
        		 catch (IOException e)
        		 {
        			 e.printStackTrace();
        		 }
        	 }
         }
         // The result is true only when every write and the flush succeeded.
         return ok;

    }
    
    public InputStream getBizDataCache(String key, int mCacheEffective)
    {
        if (key == null || key.equals("")){
            return null;
        }
        FileInputStream fs = null;
        String fileName = getCacheDir(CACHE_TYPE_BIZ_DATA) + File.separator + key;
        File f = new File(fileName);
        // A missing file skips this block, so the method returns null.
        if (f.exists()){
            Date d = new Date();
            // Age counts from the file's last write; for example, 600 seconds keeps an entry for
            // 600000 ms.
            if (d.getTime() - f.lastModified() > mCacheEffective * 1000L){
                // A stale entry is deleted at read time. With mCacheEffective 0, any file older
                // than 0 ms is dropped.
                f.delete();
                return null;
            }
                
			try
            {
				fs = new FileInputStream(f);
			}
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            
        }
        // The caller owns the returned stream and must close it.
        return fs;
    }
    
    /**
     * Clears only business data; the image cache folder is left alone.
     */
    public static  void clearAllCache(){
        boolean existSd = XkCacheUtil.ExistSd();
        if(existSd){
            XkCacheUtil.deleteFile(getCacheDir(CACHE_TYPE_BIZ_DATA));
            Log.i("hz",getCacheDir(CACHE_TYPE_BIZ_DATA));
        }
        // The internal path is cleared whether or not external storage exists, since entries may
        // have been written there while external storage was unavailable.
        String phoneFilePath = MyApplication.getApplication().getFilesDir().getAbsolutePath();
        XkCacheUtil.deleteFile(phoneFilePath+DIR_BIZ_DATA_CACHE);
        Log.i("hz",phoneFilePath+DIR_BIZ_DATA_CACHE);
    }
}
