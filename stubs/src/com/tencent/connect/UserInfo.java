// Stand-in for the Tencent QQ open SDK (not served by any registry): the user-info open API.
// getUserInfo is an HTTP GET to System.getProperty("app.server", "http://127.0.0.1:8700") +
// "/qq/user/get_user_info" with access_token, oauth_consumer_key and openid, on its own thread; the
// JSON answer ({ret, msg, nickname, gender, figureurl_1}) goes to onComplete on the main thread, a
// failed connection to onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UserInfo {
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					String url = System.getProperty("app.server", "http://127.0.0.1:8700") + "/qq/user/get_user_info"
							+ "?access_token=" + URLEncoder.encode(String.valueOf(token.getAccessToken()), "UTF-8")
							+ "&oauth_consumer_key=" + URLEncoder.encode(String.valueOf(token.getAppId()), "UTF-8")
							+ "&openid=" + URLEncoder.encode(String.valueOf(token.getOpenId()), "UTF-8");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
					conn.disconnect();
					final JSONObject response = new JSONObject(out.toString("UTF-8"));
					main.post(new Runnable() {
						public void run() {
							listener.onComplete(response);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							listener.onError(new UiError(-2, e.toString(), null));
						}
					});
				}
			}
		}.start();
	}
}
