/*
 * Reads a response stream into one string and parses it with fastjson. It stores an array in
 * backResult or, if array parsing throws, an object in backJsonObject, and returns the raw text.
 */
package com.garvario.caipiao.module.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * @Description: 主要承担读取数据流并转化为JSON参数
 */
public class JsonHttpRequest extends AbsHttpsRequest{
	
	private String TAG = "CommentHttpRequest";
	
	@Override
	protected String parseContent(InputStream data, boolean isfromCache) throws Exception {
		String content = getContent(data);
		Log.d("json is==>", content);
		 
		// 先按JSON数组解析，失败时按JSON对象解析
		try {  
			 
             // Example: "[1,2]" ends up in backResult. Text that parseArray rejects is retried as
             // an object, and if that also fails, the exception leaves the method.
             backResult = JSON.parseArray(content);
        } catch (Exception e) {  
        	backJsonObject = JSON.parseObject(content);
        } 
		return content;
	}

	/**
	 * Lines are appended without separators, using the platform default charset; any failure is
	 * printed and rethrown.
	 */
	private String getContent(InputStream data) throws Exception {  
		  
        StringBuffer sb = new StringBuffer();  
        String line = "";  
        try {  
            BufferedReader r = new BufferedReader(new InputStreamReader(data));  
            while ((line = r.readLine()) != null) {
                sb.append(line);  
            }  
            return sb.toString();  
        } catch (Exception e) {  
            e.printStackTrace();  
            throw e;  
        }  
    }  
}
