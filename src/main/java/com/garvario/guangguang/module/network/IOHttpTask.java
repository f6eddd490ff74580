/*
 * Runs one multipart upload off the main thread, following the same steps as HttpTask:
 * connectivity check, request setup, execution, then parsing into the module. The JSON text goes
 * into a JsonString part, and at most one file part is added according to actions.key. The
 * returned map holds the module under "0" on success, or an ErrorModule under "1" for the first
 * step that fails.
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

import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

/**
 * 传输图片等数据的异步请求类
 * 
 * 
 */
@SuppressLint("ParserError")
public class IOHttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>> {

	/**
	 * 连接时间
	 */
	protected int connectTimeout = 3000;//毫秒

	/**
	 * 响应时间
	 */
	protected int soTimeOut = 3000;//毫秒
	/**
	 * Passed to requestInstent.execute together with mCacheEffective, leaving both for the request
	 * class to interpret.
	 */
	protected boolean mUseCache = true;
	protected int mCacheEffective = 6 * 60;
	
	
	/**
	 * 上下文
	 */
	protected Context context;

	protected HashMap<String, AbsModule> map;

	/**
	 * 请求实例
	 */
	protected IOHttpRequest requestInstent;
	
	/**
	 * 响应实例
	 */
	private AbsModule module;
	private AbsAction actions;
	protected BaseFragment baseFragment;

	@Override
	protected HashMap<String, AbsModule> doInBackground(String... params) {
		map = new HashMap<String, AbsModule>();
		if (!isOpenNetwork()) {
			map.put("1", new ErrorModule("未有打开的网络，请稍后重新刷新"));
			return map;
		}
		try {
			// requestData is handed over here, before constructRequest runs. url, the JsonString
			// part and the file bodies are read after it.
			requestInstent.setRequestContent(actions.requestData);
			// These timeouts are 3000 ms each, half of those in HttpTask.
			requestInstent.setmConnectionTimeOut(connectTimeout);
			requestInstent.setmSocketTimeOut(soTimeOut);
			/********************set httpclient request********************/
			/**
			 * 构建请求,请参照AbsAction一步步来
			 */
			actions.constructRequest();
			HttpPost mRequest = new HttpPost(actions.url);
			
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			
			// requestData must be a String. Its text is encoded as UTF-8 in the part.
			StringBody json = new StringBody((String)actions.requestData, Charset.forName(HTTP.UTF_8));
			reqEntity.addPart("JsonString",json);
			
			// Each key maps to its own part name. Cases 1 to 3 send fileBody, case 4 sends
			// editeCutFileBody, and any other key sends only the JsonString part.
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
			}
			
			reqEntity.getContentEncoding();
			mRequest.setEntity(reqEntity);
			requestInstent.setHttpRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("请求设置错误"));
			return map;
		}
		
		/***********execute get response**********/
		try {
			// Connection timeouts get their own message. Every other failure is reported as a poor
			// network.
			requestInstent.execute(mUseCache,mCacheEffective);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("连接超时"));
			return map;
		}
		catch (Exception e){
			Log.e("lhl", "login", e);
			e.printStackTrace();
			map.put("1", new ErrorModule("您的网络不好"));
			return map;
		}
		
		
		/********prase json*********/
		try {
			// Only backResult is passed on, so the module receives the array set by
			// IOHttpRequest.parseContent.
			module.setMyObject(requestInstent.backResult);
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
			// Uses only baseFragment and ignores context. A null fragment or activity throws
			// inside the try, so the method returns false and the task reports no network.
			ConnectivityManager connManager = (ConnectivityManager)baseFragment.getActivity().
					getSystemService(Context.CONNECTIVITY_SERVICE);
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
