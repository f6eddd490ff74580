/*
 * Follows the same four stages as HttpTask, but sends a multipart body. The JSON text goes in a
 * JsonString part, and actions.key decides whether a file part is attached and under which name.
 * The result is always taken from requestInstent.backResult, which IOHttpRequest fills with a
 * JSONArray. Caching is on by default and the timeouts are shorter. setActitons, setModule,
 * context and requestInstent must all be set before execution, and the returned map uses the same
 * "0" success and "1" error keys.
 */
package com.garvario.caipiao.module.network;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * @Description: 以多段表单方式提交请求参数和上传文件的线程类
 */
@SuppressLint("ParserError")
public class IOHttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>>{
	
	protected int connectTimeout = 3000;// 设置连接超时时间

	protected int soTimeOut = 3000;// 设置接收数据的等待超市时间
	
	/**
	 * Defaults to on, unlike HttpTask; the field is protected, so only subclasses or this package
	 * can change it.
	 */
	protected boolean mUseCache = true;// 是否使用硬盘缓存
	
	protected int mCacheEffective = 360;// 缓存过期时间（秒）
	
	/**
	 * Required: a null context makes isOpenNetwork throw internally, and the task then reports no
	 * network.
	 */
	protected Context context;

	protected IOHttpRequest requestInstent;
	
	private AbsAction actions;
	
	protected HashMap<String, AbsModule>map;
	
	private AbsModule module;
	/**
	 * @Description: 设置请求的内容
	 * @param actions
	 */
	public void setActitons(AbsAction actions){
		this.actions=actions;
	}
	
	/**
	 * 设置请求返回的模式
	 * @Description
	 * @param module
	 */
	public  void setModule(AbsModule module) {
		this.module=module;
	}

	@Override
	// 1、返回RequestActions 内容；2、通过拿到结果，构建Module对象，返回。
	protected HashMap<String, AbsModule> doInBackground(String... arg0) {
		map = new HashMap<String, AbsModule>();

		if (!isOpenNetwork()) {
			map.put("1", new ErrorModule("未有打开的网络，请稍后重新刷新"));
			return map;
		}

		// 1、设置请求属性
		try {
			requestInstent.setRequestContent(actions.requestData);
			requestInstent.setmConnectionTimeOut(connectTimeout);
			requestInstent.setmSocketTimeOut(soTimeOut);
			
			actions.constructRequest();
			HttpPost mRequest = new HttpPost(actions.url);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Carries the same JSON text that HttpTask sends as a form field, encoded as UTF-8.
			reqEntity.addPart("JsonString", new StringBody((String) actions.requestData, Charset.forName(
					"UTF-8")));
			// Key 1 attaches fileBody as Photo, 2 as Picture and 3 as UserAvatar, and 4 attaches
			// editeCutFileBody as Cover. Any other key, such as the default 0, sends only the JSON
			// part.
			switch (actions.key) {
			case 1:
				reqEntity.addPart("Photo", actions.fileBody);
				break;
			case 2:
				reqEntity.addPart("Picture", actions.fileBody);
				break;
			case 3:
				reqEntity.addPart("UserAvatar", actions.fileBody);
				break;
			case 4:
				reqEntity.addPart("Cover", actions.editeCutFileBody);
				break;
			default:
				break;
			}
			reqEntity.getContentEncoding();
			mRequest.setEntity(reqEntity);
			
			requestInstent.setHttpRequest(mRequest);

		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("请求设置错误"));
			return map;
		}	
		
		//2、执行请求，获得JSON或者是HttpResponse
		try{
			requestInstent.execute(mUseCache, mCacheEffective);
			
		}catch(ConnectTimeoutException e){
			e.printStackTrace();
			map.put("1", new ErrorModule("连接超时"));
			return map;
		}catch(Exception e){
			Log.e("lhl", "login", e);
			e.printStackTrace();
			map.put("1", new ErrorModule("您的网络不好"));
			return map;
		}

		// 3、处理结果内容
		try {
			// Only backResult is handed over, with no fallback to a JSON object as in HttpTask.
			module.setMyObject(requestInstent.backResult);
			module.parseData();
		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("解析数据错误"));
			return map;
		}
		// Reached only after parseData returned without throwing.
		map.put("0", module);
		return map;
	}
	
	/**
	 * 判断网络是否打开
	 * 
	 * @return 如果网络打开，返回TRUE，否则为FALSE
	 */
	private boolean isOpenNetwork() {
		boolean isConnected = false;
		try {
			// 获取到中间对象ConnectivityManager
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// ConnectivityManager接收到网络变化的广播，调用getActiveNetworkInfo()，获取到类NetworkInfo
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// 判断
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
					}
				}
			}
		} catch (Exception e) {
			isConnected = false;
		}
		return isConnected;
	}

	
	
	
}
