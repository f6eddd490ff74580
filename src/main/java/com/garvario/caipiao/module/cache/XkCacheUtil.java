package com.garvario.caipiao.module.cache;

/**
 * The lottery cache's helpers (MD5, ExistSd, deleteFile): the same as the shopping cache's.
 */
public class XkCacheUtil extends com.garvario.guangguang.module.cache.XkCacheUtil
{
}
