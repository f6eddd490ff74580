/*
 * Runs one JSON request off the main thread. doInBackground checks connectivity, lets the action
 * build its URL and body, posts the body as the form field JsonString through requestInstent, then
 * hands the reply to the module for parsing. actions, module and requestInstent must all be set
 * before execute. The result map holds the parsed module under "0" on success, or an ErrorModule
 * under "1" from the first step that fails, so only one key is ever present.
 */
package com.garvario.guangguang.module.network;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.garvario.guangguang.fragment.BaseFragment;
import com.garvario.guangguang.module.util.ErrorModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 传输json的异步请求类
 * 
 * 
 */
@SuppressLint("ParserError")
public class HttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>> {
	/**
	 * 连接时间
	 */
	protected int connectTimeout = 6000;//毫秒

	/**
	 * 响应时间
	 */
	protected int soTimeOut = 6000;//毫秒
	
	/**
	 * 上下文
	 */
	protected Context context;
	
	protected HashMap<String, AbsModule> map;
	
	public boolean mUseCache = true;
	
	protected int mCacheEffective = 6 * 60;
	
	/**
	 * 请求实例
	 */
	protected AbsHttpsRequest requestInstent;
	
	/**
	 * 响应实例
	 */
	private AbsModule module;
	
	private AbsAction actions;
	
	protected BaseFragment baseFragment;
	
	@Override
	protected HashMap<String, AbsModule> doInBackground(String... params) {
		// A fresh map is made for each run. Each failure branch returns at once, so later steps
		// never see a half-built request.
		map = new HashMap<String, AbsModule>();
		if (!isOpenNetwork()) {
			map.put("1", new ErrorModule("未有打开的网络，请稍后重新刷新"));
			return map;
		}
		try {
			// Both timeouts are in milliseconds, 6000 each here.
			requestInstent.setmConnectionTimeOut(connectTimeout);
			requestInstent.setmSocketTimeOut(soTimeOut);
			/********************set httpclient request********************/
			actions.constructRequest();
			// constructRequest has just run, so url and requestData now hold the subclass's
			// values.
			HttpPost mRequest = new HttpPost(actions.url);
			requestInstent.setRequestContent(actions.requestData);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// requestData is cast to String. Any other type throws ClassCastException, which is
			// reported as a setup error.
			params1.add(new BasicNameValuePair("JsonString",(String)actions.requestData));
			Log.d("request url is==>", actions.url);
			Log.d("request json is==>", (String)actions.requestData);
			mRequest.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));
			requestInstent.setHttpRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("请求设置错误"));
			return map;
		}
		
		/***********execute get response**********/
		try {
			// A ConnectTimeoutException gets its own message. Any other failure is reported as a
			// poor network.
			requestInstent.execute(mUseCache, mCacheEffective);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("连接超时"));
			return map;
		}
		catch (Exception e){
			Log.e("lhl", "login", e);
			map.put("1", new ErrorModule("您的网络不好"));
			return map;
		}
		
		
		/********prase json*********/
		try {
			// An array reply in backResult takes precedence; otherwise the object reply is handed
			// to the module.
			if(requestInstent.backResult!=null)
				module.setMyObject(requestInstent.backResult);
			else
				module.setMyObject(requestInstent.backJsonObject);
			module.parseData();
		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("解析数据错误"));
			return map;
		}
		map.put("0", module);
		return map;
	}
	
	/**
	 * 获取与服务器交互的action
	 * @param actions
	 */
	public void setActitons(AbsAction actions) {
		this.actions = actions;
	}
	
	/**
	 * 获取解析数据的module
	 * @param module
	 */
	public void setModule(AbsModule module) {
		this.module = module;
	}

	private boolean isOpenNetwork() {
		try {
			ConnectivityManager connManager = null;
			// With no context, the fragment's activity supplies the system service. If both are
			// missing, the exception is swallowed and the method reports no network.
			if(context == null) {
				connManager = (ConnectivityManager)baseFragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			} else{
				connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}

		        if (connManager != null) {    
		            NetworkInfo info = connManager.getActiveNetworkInfo(); 
		            if (info != null && info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED)) {    
		                return true;  
		            }  
		        }  
		  
		} catch (Exception e) {   
		} 
		return false;
	}
}
