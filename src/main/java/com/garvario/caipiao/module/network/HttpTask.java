/*
 * Runs one POST off the main thread and returns a map holding either the parsed module under "0"
 * or an ErrorModule under "1". doInBackground goes through four stages in order: a connectivity
 * check, request setup from the AbsAction, execution by requestInstent with the cache settings,
 * and handing the raw result to the AbsModule for parseData. The first stage that fails returns at
 * once with its own message. setActitons and setModule must be called before execution, and
 * requestInstent plus context or fragment must be set, since this class has no setters for them.
 */
package com.garvario.caipiao.module.network;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 数据请求的线程类，以表单方式提交JSON请求参数
 */
@SuppressLint("ParserError")
public class HttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>> {

	/**
	 * Both timeouts are passed to requestInstent at the start of every run, so a change affects
	 * only later runs.
	 */
	protected int connectTimeout = 6000;// 设置连接超时时间

	protected int soTimeOut = 6000;// 设置接收数据的等待超市时间

	/**
	 * Caching is off by default here, unlike IOHttpTask; both cache settings are only passed on to
	 * requestInstent.execute.
	 */
	public boolean mUseCache = false;// 是否使用硬盘缓存

	protected int mCacheEffective = 360;// 缓存过期时间（秒）

	protected ThreadActivity context;

	protected BaseFragment fragment;

	protected AbsHttpsRequest requestInstent;

	private AbsAction actions;

	protected HashMap<String, AbsModule> map;

	private AbsModule module;

	/**
	 * @Description: 设置请求的内容
	 * @param actions
	 */
	public void setActitons(AbsAction actions) {
		this.actions = actions;
	}


	/**
	 * 设置请求返回的模式
	 * 
	 * @Description
	 * @param module
	 */
	public void setModule(AbsModule module) {
		this.module = module;
	}

	@Override
	// 1、返回RequestActions 内容；2、通过拿到结果，构建Module对象，返回。
	protected HashMap<String, AbsModule> doInBackground(String... arg0) {
		// A fresh map on every run, and each path puts exactly one entry into it.
		map = new HashMap<String, AbsModule>();

		// Without a connected active network, the error is returned before any action or request
		// is built.
		if (!isOpenNetwork()) {
			map.put("1", new ErrorModule("未有打开的网络，请稍后重新刷新"));
			return map;
		}

		// 1、设置请求属性
		try {
			requestInstent.setmConnectionTimeOut(connectTimeout);
			requestInstent.setmSocketTimeOut(soTimeOut);

			// Must run before url and requestData are read below.
			actions.constructRequest();
			HttpPost mRequest = new HttpPost(actions.url);
			requestInstent.setRequestContent(actions.requestData);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole request travels as one form field named JsonString. requestData must be a
			// String, or the cast throws and the setup error is returned.
			params.add(new BasicNameValuePair("JsonString", (String) actions.requestData));
			Log.d("request url is==>",actions.url);
			Log.d("request json is==>", (String) actions.requestData);
			mRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			requestInstent.setHttpRequest(mRequest);

		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("请求设置错误"));
			return map;
		}
		
		//2、执行请求，获得JSON或者是HttpResponse
		try{
			// A ConnectTimeoutException gets its own message; any other exception from execute
			// gets the generic network message.
			requestInstent.execute(mUseCache, mCacheEffective);
		}catch(ConnectTimeoutException e){
			e.printStackTrace();
			map.put("1", new ErrorModule("连接超时"));
			return map;
		}catch(Exception e){
			Log.e("lhl", "login", e);
			map.put("1", new ErrorModule("您的网络不好"));
			return map;
		}
		

		// 3、处理结果内容，转化为JsonObject、JsonArray或者是Bitmap
		try {
			// When requestInstent is a JsonHttpRequest, it fills backResult for array content and
			// backJsonObject otherwise, so the module gets whichever is set, preferring the array.
			if (requestInstent.backResult!=null) {
				module.setMyObject(requestInstent.backResult);
			} else {
				module.setMyObject(requestInstent.backJsonObject);
			}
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
			ConnectivityManager connectivityManager = null;
			// context is used when set; otherwise the fragment's activity is used, and if that is
			// missing too, the exception is caught below and reported as no network.
			if (context != null) {
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			} else {
				connectivityManager = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			}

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
