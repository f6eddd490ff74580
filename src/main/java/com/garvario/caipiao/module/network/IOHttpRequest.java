/*
 * Reads a response stream into text, parses it as an org.json JSONArray stored in backResult, and
 * returns the raw text.
 */
package com.garvario.caipiao.module.network;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

/**
 * @Description: 主要承担读取IO输入流类
 */
public class IOHttpRequest extends AbsIOHttpRequest {
	
	
	@Override
	protected String parseContent(InputStream data, boolean isfromCache) throws Exception {
		String content = getContent(data);
		// Lines were joined without separators, so line breaks in the body are dropped; text that
		// is not an array makes this constructor throw out of the method.
		backResult = new JSONArray(content);
		return content;
	}

	/**
	 * Reads with the platform default charset until end of stream; a failure is printed and
	 * rethrown to the caller.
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
