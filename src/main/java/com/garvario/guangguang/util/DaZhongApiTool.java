/*
 * Sends a signed GET to the Dianping open API through the app's own server and returns the body as
 * text, or null on any failure. requestApi sorts the parameter names once and uses that order for
 * both the signature and the query string. sha1Hex turns the digest into zero-padded hex.
 */
package com.garvario.guangguang.util;

import com.garvario.guangguang.module.statics.IConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 大众点评开放接口的签名 GET 请求。请求发到 IConstants.SERVER + "/dianping" + 接口路径
 * （调用方给的接口地址里的路径，如 /v1/review/get_recent_reviews）。
 * 签名：参数按名字排序，appKey + 依次拼接的“名字值” + secret 做 SHA-1，转大写十六进制。
 * 查询串：appkey、sign 和各参数（按名字排序，UTF-8 编码）。
 */
public class DaZhongApiTool {

	/**
	 * 返回响应正文，失败时返回 null
	 */
	public static String requestApi(String apiUrl, String appKey, String secret,
			Map<String, String> paramMap) {
		try {
			String[] keys = paramMap.keySet().toArray(new String[0]);
			Arrays.sort(keys);

			StringBuilder signSource = new StringBuilder(appKey);
			for (String key : keys) {
				// Example: appKey k, secret s and params b=2, a=1 give the signed text ka1b2s. The
				// raw values are signed, while the query below carries them URL-encoded.
				signSource.append(key).append(paramMap.get(key));
			}
			signSource.append(secret);
			String sign = sha1Hex(signSource.toString()).toUpperCase();

			StringBuilder query = new StringBuilder();
			query.append("appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
			query.append("&sign=").append(sign);
			for (String key : keys) {
				// Parameter names go into the query unencoded. A null value makes encode throw,
				// which ends in the catch and a null result.
				query.append("&").append(key).append("=")
						.append(URLEncoder.encode(paramMap.get(key), "UTF-8"));
			}

			// Only the path of apiUrl is kept; its host and any query string are dropped.
			String path = new URL(apiUrl).getPath();
			URL url = new URL(IConstants.SERVER + "/dianping" + path + "?" + query);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = null;
			try {
				is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				if (is != null) {
					is.close();
				}
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String sha1Hex(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() < 2) {
				sb.append("0");
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
