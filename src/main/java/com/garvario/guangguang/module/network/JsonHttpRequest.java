/*
 * Reads the response as one string and logs it. It then stores the text as a JSON array in
 * backResult or, when it is not an array, as an object in backJsonObject.
 */
package com.garvario.guangguang.module.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取json数据的请求类
 * 
 */
public class JsonHttpRequest extends AbsHttpsRequest{

	private String TAG = "CommentHttpRequest";
	
	@Override
	protected String parseContent(InputStream in, boolean isCache)
			throws Exception {
		String retContent = null;
		retContent = this.getContent(in);
		Log.d("json is==>", retContent);
		// If the text is neither an array nor an object, the second JSONException propagates to
		// the caller.
		try {
			backResult = new JSONArray(retContent);
		} catch (JSONException e) {
			// 不是数组时按对象解析
			backJsonObject = new JSONObject(retContent);
		}
		return retContent;
	}
	
	private String getContent(InputStream data) throws Exception{
		StringBuffer sb = new StringBuffer();
		try{
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(data));
			String lineString = "";
			// readLine drops line breaks, so multi-line JSON is joined into one line, which the
			// parser still accepts.
			while ((lineString = reader.readLine()) != null) {
				sb.append(lineString);
			}
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		return sb.toString();
	}

}
