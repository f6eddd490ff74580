// Stand-in for the Sina Weibo Android SDK (not served by any registry): the base of the API
// classes. Each call is an HTTP GET to the stand-in server,
// System.getProperty("app.server", "http://127.0.0.1:8700") + "/weibo/" + the API path, with the
// call's parameters as query fields. It runs on its own thread; the body of a 200 answer goes to
// onComplete, another status to onError, a failed connection to onIOException.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class WeiboAPI {

	protected Oauth2AccessToken oAuth2accessToken;

	public WeiboAPI(Oauth2AccessToken oauth2AccessToken) {
		this.oAuth2accessToken = oauth2AccessToken;
	}

	protected void request(final String path, final Map<String, String> params,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				String body;
				int status;
				try {
					StringBuilder url = new StringBuilder(System.getProperty("app.server", "http://127.0.0.1:8700"));
					url.append("/weibo/").append(path);
					String sep = "?";
					for (Map.Entry<String, String> entry : params.entrySet()) {
						url.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
						sep = "&";
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
						in.close();
					}
					conn.disconnect();
					body = out.toString("UTF-8");
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				if (status == HttpURLConnection.HTTP_OK) {
					listener.onComplete(body);
				} else {
					listener.onError(new WeiboException(body, status));
				}
			}
		}.start();
	}
}
