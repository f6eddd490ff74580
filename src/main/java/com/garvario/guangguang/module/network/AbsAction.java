/*
 * Builds the request data that the async tasks send. A subclass sets url, requestData and, for
 * uploads, key and the file bodies inside constructRequest, which HttpTask and IOHttpTask call
 * before they read those fields. The helpers assemble JSON text by string concatenation: Parameter
 * entries become Mod/Act/Content objects, and a string map becomes a flat object.
 */
package com.garvario.guangguang.module.network;

import android.graphics.Bitmap;

import com.garvario.guangguang.module.statics.IConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 网络请求类请继承此类
 * 
 * 
 */
public abstract class AbsAction {
	/**
	 * Defaults to IConstants.addressV2. Both tasks read it only after constructRequest, so a
	 * subclass may replace it there.
	 */
	public String url = IConstants.addressV2;//仅需要赋值请求地址
	/**
	 * Both tasks cast this to String, so it must hold the JSON text itself, for example the output
	 * of constructMod.
	 */
	public Object requestData;//仅需要赋值请求内容
	/**
	 * Read only by IOHttpTask, which uses it to pick the multipart part name for the file: 1
	 * Photo, 2 Picture, 3 UserAvatar, 4 Cover.
	 */
	public int key;
	public Bitmap bitmap;
	public FileBody fileBody;
	public FileBody editFileBody;
	public FileBody editeCutFileBody;
	/**
	 * 由参数列表构造json数组
	 * @param list
	 */
	public String constructMod(List<Parameter> list){
		StringBuffer json = new StringBuffer();
		// Content is inserted raw, so getJson must already be valid JSON, while Mod and Act are
		// placed inside quotes unescaped. An empty list falls to the loop, which never runs, and
		// yields an empty string.
		if(list.size() == 1){
			String temp = "[{\"Mod\":\""+list.get(0).getMod()+"\",\"Act\": \""+list.get(0).getAction()+"\",\"Content\": "+list.get(0).getJson()+"}]";
			json.append(temp);
		} else {
			// The first entry opens the array, middle entries end with a comma and the last one
			// closes it, so two entries give [{...},{...}].
			for(int i=0;i<list.size();i++){
				if(i==0){
					String temp = "[{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"},";
					json.append(temp);
				} else if(i>0&&i<list.size()-1){
					String temp = "{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"},";
					json.append(temp);
				} else if(i==list.size()-1){
					String temp = "{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"}]";
					json.append(temp);
				}
			}
		}
		return json.toString();
	}
	
	/**
	 * 由参数列表构造json（不带数组括号）
	 * @param list
	 */
	public String constructJson(List<Parameter> list){
		StringBuffer json = new StringBuffer();
		// Uses the same layout as constructMod but without brackets, so several entries produce a
		// comma-joined run of objects rather than one wrapped value.
		if(list.size() == 1){
			String temp = "{\"Mod\":\""+list.get(0).getMod()+"\",\"Act\": \""+list.get(0).getAction()+"\",\"Content\": "+list.get(0).getJson()+"}";
			json.append(temp);
		} else {
			for(int i=0;i<list.size();i++){
				if(i==0){
					String temp = "{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"},";
					json.append(temp);
				} else if(i>0&&i<list.size()-1){
					String temp = "{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"},";
					json.append(temp);
				} else if(i==list.size()-1){
					String temp = "{\"Mod\":\""+list.get(i).getMod()+"\",\"Act\": \""+list.get(i).getAction()+"\",\"Content\": "+list.get(i).getJson()+"}";
					json.append(temp);
				}
			}
		}
		return json.toString();
	}

	
	/**
	 * 继承必须实现
	 */
	public abstract void constructRequest();
	
	/**
	 * 构造json
	 * @param map
	 * @return
	 */
	public String constructJson(Map<String, String> map) {
		// count holds the 1-based position, so the first entry opens the brace and the entry at
		// map.size() closes it. For {a=1,b=2} the result is {"a":"1","b":"2"}, in the map's
		// iteration order and with every value quoted as a string. An empty map returns an empty
		// string.
		StringBuffer temp = new StringBuffer();
		int count = 0;
		Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			count ++;
			Map.Entry<String, String> entry = it.next();
			if(map.size() ==1){
				String value = "{\"" + entry.getKey() + "\":" + "\"" + entry.getValue() +"\"}";
				temp.append(value);
			} else {
				if(count== 1){
					String value ="{\"" + entry.getKey() + "\":" + "\"" + entry.getValue() +"\","; 
					temp.append(value);
				} else if(count > 1 && count < map.size()){
					String value = "\"" + entry.getKey() + "\":" + "\"" + entry.getValue() +"\",";
					temp.append(value);
				} else if(count == map.size()){
					String value ="\"" + entry.getKey() + "\":" + "\"" + entry.getValue() +"\"}"; 
					temp.append(value);
				} 
			}
		}
		return temp.toString();
	}
	
	public class Parameter {
		public Parameter(String mod,String act,String json) {
			this.Mod = mod;
			this.action = act;
			this.json = json;
		}

		public String getMod() {
			return Mod;
		}

		public void setMod(String mod) {
			this.Mod = mod;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}

		public String Mod;//功能模块名称 eg:搜索模块
		String action;//功能下的子功能 eg:搜索模块下的搜索功能
		String json;//请求参数
	}
}
