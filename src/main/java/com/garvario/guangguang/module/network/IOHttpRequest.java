/*
 * Reads the whole response and parses it as a JSON array into backResult, returning the raw text.
 * Lines are joined without separators, and a body that is not an array makes parseContent throw.
 */
package com.garvario.guangguang.module.network;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class IOHttpRequest extends AbsIOHttpRequest{

	@Override
	protected String parseContent(InputStream in, boolean isCache)
			throws Exception {
		String retContent = null;
		retContent = this.getContent(in);
		backResult = new JSONArray(retContent);
		return retContent;
	}
	
	private String getContent(InputStream data) throws Exception{
		StringBuffer sb = new StringBuffer();
		try{
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(data));
			String lineString = "";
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
