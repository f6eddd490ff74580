/*
 * Parses the update-check reply: parseData walks the array and, for each element whose Act is
 * update, parseUpdate adds one VersionInfoInfo built from its DetailInfo.
 */
package com.garvario.caipiao.presistence.versioninfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;

public class VersionInfoModule extends AbsModule{

	public  ArrayList<VersionInfoInfo> list;
	
	public void parseData() throws Exception {
		try{
			backJson = (JSONArray) result;
			// The list is rebuilt on each parse, so earlier results are discarded.
			list = new ArrayList<VersionInfoInfo>();
			for (int i = 0; i < backJson.size(); i++) {
					jsonObj = (JSONObject) backJson.get(i);
					if(jsonObj.getString("Act").equals("update"))
					{
						parseUpdate(jsonObj.getJSONObject("DetailInfo"));
					}
				}
			
		}catch (Exception e) {
			throw e;
		}		
	}

	
	
	private void parseUpdate(JSONObject detailInfo) throws Exception {
		try {
			VersionInfoInfo upInfo = new VersionInfoInfo();
			// When isupdate is "false" the URL is set empty, so an empty URL signals no update.
			if(detailInfo.getString("isupdate").equals("false")){
				upInfo.setUrl("");
			}else{
				upInfo.setUrl(detailInfo.getString("url"));
			}
			list.add(upInfo);
		} catch (Exception e) {
			throw e;
		}
	}
}
