/*
 * Sends one POST through Apache HttpClient and hands the body to the subclass's parseContent,
 * optionally reading from and writing to a cache keyed by mRequestContent. mHttpRequest must be
 * set before execute, and mRequestContent must be a String when caching is used. A new client is
 * built for each call with the two timeouts in milliseconds, and it is shut down afterwards. The
 * subclass fills backResult or backJsonObject while it parses.
 */
package com.garvario.caipiao.module.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.cache.XkCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 发送请求并交给子类解析的请求类
 * 
 */
public abstract class AbsHttpsRequest {

	/**
	 * 数组形式的返回结果
	 */
	public JSONArray backResult;

	/**
	 * 对象形式的返回结果
	 */
	public JSONObject backJsonObject;

	/**
	 * 请求内容，也是缓存的key
	 */
	protected Object mRequestContent;

	protected int mConnectionTimeOut = 6000;//毫秒

	protected int mSocketTimeOut = 6000;//毫秒

	protected HttpPost mHttpRequest;

	public void setRequestContent(Object requestContent) {
		this.mRequestContent = requestContent;
	}

	public void setmConnectionTimeOut(int mConnectionTimeOut) {
		this.mConnectionTimeOut = mConnectionTimeOut;
	}

	public void setmSocketTimeOut(int mSocketTimeOut) {
		this.mSocketTimeOut = mSocketTimeOut;
	}

	public void setHttpRequest(HttpPost httpRequest) {
		this.mHttpRequest = httpRequest;
	}

	/**
	 * 执行请求
	 * @param useCache 是否先读缓存，并缓存本次结果
	 * @param cacheEffective 缓存有效时间（秒）
	 */
	public void execute(boolean useCache, int cacheEffective) throws ConnectTimeoutException, Exception {
		// A cached reply younger than cacheEffective seconds is parsed instead of going out.
		if (useCache) {
			// The request content, cast to String, is the cache key; a null stream means no entry
			// young enough, so the request goes to the network.
			InputStream in = XkCache.getBizDataCache((String) mRequestContent, cacheEffective);
			if (in != null) {
				try {
					// isCache true lets the subclass tell a cached reply from a fresh one; the
					// stream is closed even when parsing throws.
					parseContent(in, true);
				} finally {
					in.close();
				}
				return;
			}
		}

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, mConnectionTimeOut);
		HttpConnectionParams.setSoTimeout(params, mSocketTimeOut);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			HttpResponse response = client.execute(mHttpRequest);
			int status = response.getStatusLine().getStatusCode();
			// A status other than 200 throws before anything is parsed or cached.
			if (status != HttpStatus.SC_OK) {
				throw new Exception("http status " + status);
			}
			// The whole body is read into bytes so the same bytes can be parsed first and then
			// stored.
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			parseContent(new ByteArrayInputStream(data), false);
			// Only a reply that parsed is kept.
			if (useCache) {
				XkCache.addBizCache((String) mRequestContent, data);
			}
		} finally {
			// Runs on success, on failure and on timeout, so each call releases its connections.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 解析返回的数据流
	 * @param in 返回的数据
	 * @param isCache 是否来自缓存
	 * @return 返回的文本
	 */
	protected abstract String parseContent(InputStream in, boolean isCache) throws Exception;
}
