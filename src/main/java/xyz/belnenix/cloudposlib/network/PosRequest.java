package xyz.belnenix.cloudposlib.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import xyz.belnenix.cloudposlib.bases.BaseApplication;

import xyz.belnenix.cloudposlib.interfaces.ProgressListener;
import xyz.belnenix.cloudposlib.util.Constant;
import xyz.belnenix.cloudposlib.util.Log;

/**
 * One call to the POS server. The call is a POST of the fields mod, act and the map's entries to
 * [base]:[port]/pos; the reply text goes to onFinish on the main thread (null when the call
 * failed). Uploads send the same fields plus one file part per file as multipart/form-data.
 */
public abstract class PosRequest {
	private static final String TAG = "PosRequest";
	private static final String PATH = "/pos";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The server's reply, or null when the call failed. Runs on the main thread.
	 */
	public abstract void onFinish(String result);

	/**
	 * To the default address, Constant.BASE_URL:Constant.HTTP_PORT.
	 */
	public void post(String mod, String act, Map<String, String> map) {
		post("", mod, act, map, true);
	}

	/**
	 * To url:Constant.PORT (url is the https base); an empty url means the default address.
	 */
	public void post(String url, String mod, String act, Map<String, String> map) {
		post(url, mod, act, map, true);
	}

	/**
	 * isHttps: a given url is an https base and takes Constant.PORT, else Constant.HTTP_PORT. An
	 * empty url means the default address.
	 */
	public void post(String url, String mod, String act, Map<String, String> map, boolean isHttps) {
		String address;
		if (TextUtils.isEmpty(url)) {
			address = Constant.BASE_URL + ":" + Constant.HTTP_PORT + PATH;
		} else {
			address = url + ":" + (isHttps ? Constant.PORT : Constant.HTTP_PORT) + PATH;
		}
		StringBuilder body = new StringBuilder();
		try {
			appendField(body, "mod", mod);
			appendField(body, "act", act);
			if (map != null) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					appendField(body, entry.getKey(), entry.getValue());
				}
			}
			if (map == null || !map.containsKey("logintoken")) {
				// The signed-in member's token names the caller of calls that carry no user.
				appendField(body, "logintoken", BaseApplication.getMember().getLogintoken());
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		final byte[] bytes = body.toString().getBytes(Consts.UTF_8);
		send(address, "application/x-www-form-urlencoded; charset=UTF-8", bytes.length, new BodyWriter() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				out.write(bytes);
			}
		});
	}

	/**
	 * The multipart body of an upload: the fields mod, act and params, and one file part per
	 * fileMap entry (part name = key, value = local path). Entries whose file is missing are left
	 * out. Send it with post(ProgressEntity).
	 */
	public ProgressEntity getProgressEntity(String mod, String act, Map<String, String> params,
			Map<String, String> fileMap, ProgressListener listener) {
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(Consts.UTF_8);
		builder.addTextBody("mod", mod, text);
		builder.addTextBody("act", act, text);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addTextBody(entry.getKey(), entry.getValue() == null ? "" : entry.getValue(), text);
			}
		}
		if (params == null || !params.containsKey("logintoken")) {
			String token = BaseApplication.getMember().getLogintoken();
			builder.addTextBody("logintoken", token == null ? "" : token, text);
		}
		if (fileMap != null) {
			for (Map.Entry<String, String> entry : fileMap.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				File file = new File(entry.getValue());
				if (file.isFile()) {
					builder.addBinaryBody(entry.getKey(), file, ContentType.APPLICATION_OCTET_STREAM, file.getName());
				}
			}
		}
		return new ProgressEntity(builder.build(), listener);
	}

	/**
	 * Sends an upload body to the default address.
	 */
	public void post(final ProgressEntity entity) {
		String address = Constant.BASE_URL + ":" + Constant.HTTP_PORT + PATH;
		send(address, entity.getContentType().getValue(), entity.getContentLength(), new BodyWriter() {
			@Override
			public void writeTo(OutputStream out) throws IOException {
				entity.writeTo(out);
			}
		});
	}

	private static void appendField(StringBuilder body, String name, String value) throws IOException {
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private interface BodyWriter {
		void writeTo(OutputStream out) throws IOException;
	}

	/**
	 * Runs the call on its own thread and hands the reply to onFinish on the main thread.
	 */
	private void send(final String address, final String contentType, final long length,
			final BodyWriter writer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = execute(address, contentType, length, writer);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onFinish(result);
					}
				});
			}
		}).start();
	}

	private String execute(String address, String contentType, long length, BodyWriter writer) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType);
			if (length >= 0) {
				conn.setFixedLengthStreamingMode(length);
			} else {
				conn.setChunkedStreamingMode(0);
			}
			OutputStream out = conn.getOutputStream();
			writer.writeTo(out);
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.e(TAG, address + " answered " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), Consts.UTF_8);
		} catch (IOException e) {
			Log.e(TAG, address + ": " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
