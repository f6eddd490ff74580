/*
 * Gives static access to a single XkCacheManager. Each key is hashed with XkCacheUtil.MD5 before
 * it reaches the manager, so cache file names are the hashes. initCacheManager must run first,
 * because until then mXkCacheManager is null and addBizCache or getBizDataCache would throw
 * NullPointerException.
 */
package com.garvario.guangguang.module.cache;

import android.content.Context;

import java.io.InputStream;

public class XkCache
  {
    private static XkCacheManager mXkCacheManager;
    
    
    public static void initCacheManager(Context mContext){
        // Only the first call creates the manager; later calls ignore their context.
        if(mXkCacheManager == null){
            mXkCacheManager = XkCacheManager.getInstance(mContext);
            
        }
    }
    
    
    public static boolean addBizCache(String key,byte[]... data){

    	return  mXkCacheManager.addBizCache(XkCacheUtil.MD5(key),data);
    	
    }
    
    public static InputStream getBizDataCache(String key,int mCacheEffective){
    	// A null or empty key returns null without touching the manager.
    	if(key != null && !key.equals("")){
    		
			return  mXkCacheManager.getBizDataCache(XkCacheUtil.MD5(key), mCacheEffective);
		}
    	
    	return null;
	}

}
