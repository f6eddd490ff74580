/*
 * Describes one outgoing request. Subclasses implement constructRequest to fill url and
 * requestData, and for uploads key and the file bodies; HttpTask and IOHttpTask read these right
 * after calling it. constructMod and constructJson build the JSON text for requestData by plain
 * string concatenation.
 */
package com.garvario.caipiao.module.network;

import android.graphics.Bitmap;

import com.garvario.caipiao.statics.IConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

public abstract class AbsAction {

	/**
	 * Default target; constructRequest may replace it before either task builds its HttpPost from
	 * it.
	 */
	public String url = IConstants.addressV2;

	public Object requestData;

	public FileBody fileBody;

	public FileBody editFileBody;// 编辑封面照片

	public FileBody editeCutFileBody;// 编辑匹装切图

	/**
	 * Read only by IOHttpTask to pick the file part; the default 0 attaches no file.
	 */
	public int key;

	public Bitmap bitmap;// 要上传地图片

	public abstract void constructRequest();

	/**
	 * Builds a JSON array with one object per Parameter in list order: Mod and Act as quoted
	 * strings, and Content as the raw getJson text. Example: parameters (m1, a1, {}) and (m2, a2,
	 * []) give [{"Mod":"m1","Act": "a1","Content": {}},{"Mod":"m2","Act": "a2","Content": []}]. An
	 * empty list returns an empty string, since no branch appends anything.
	 */
	public String constructMod(List<Parameter> list) {
		StringBuffer json = new StringBuffer();
		if (list.size() == 1) {
			json.append("[" + "{" + "\"Mod\":\"" + list.get(0).Mod + "\"," + "\"Act\": \"" + list.get(0).getAction()
					+ "\"," + "\"Content\": " + list.get(0).getJson() + "" + "}" + "]");
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					json.append("[" + "{" + "\"Mod\":\"" + list.get(i).Mod + "\"," + "\"Act\": \""
							+ list.get(i).getAction() + "\"," + "\"Content\": " + list.get(i).getJson() + "" + "}"
							+ ",");
				} else if (i > 0 && i < list.size() - 1) {
					json.append("" + "{" + "\"Mod\":\"" + list.get(i).Mod + "\"," + "\"Act\": \"" + list.get(i).getAction()
							+ "\"," + "\"Content\": " + list.get(i).getJson() + "" + "}" + ",");
				} else if (i == list.size() - 1) {
					json.append("" + "{" + "\"Mod\":\"" + list.get(i).Mod + "\"," + "\"Act\": \"" + list.get(i).getAction()
							+ "\"," + "\"Content\": " + list.get(i).getJson() + "" + "}" + "]");
				}
			}
		}
		return json.toString();
	}

	/**
	 * Inner non-static class, so it needs an enclosing AbsAction instance, such as a call to new
	 * Parameter(...) inside a subclass.
	 */
	public class Parameter {
		public Parameter(String mod, String action, String json) {
			super();
			Mod = mod;
			this.action = action;
			this.json = json;
		}

		String json;

		String action;

		public String Mod;

		public String getMod() {
			return Mod;
		}

		public void setMod(String mod) {
			Mod = mod;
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
	}

	/**
	 * Turns a flat String map into a JSON object whose values are all quoted strings, in the map's
	 * iteration order. Example: {a=1, b=2} iterated a then b gives {"a":"1","b":"2"}, and an empty
	 * map gives {}. Keys and values go between quotes as they are, so any quote inside them must
	 * be escaped by the caller.
	 */
	public String constructJson(Map<String, String> params) {

		StringBuffer json = new StringBuffer();

		Iterator iter = params.entrySet().iterator();

		if (!iter.hasNext()) {// 若Map中参数为空，则默认给出Json参数{}

			json.append("{}");
		}

		int count = 0;

		while (iter.hasNext()) {
			// 要判定以下条件：
			// 1、Map所有的参数数目。
			// 2、当前正在遍历的属性个数（第几个）
			count++;

			Map.Entry entry = (Map.Entry) iter.next();

			// 第一种情况，Json的参数仅有1个。
			if (params.size() == 1) {
				json.append("{" + "\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"" + "}");
			} else {

				if (count == 1) {
					// 这种情况代表有多个参数，并且当前是第一个参数
					json.append("{" + "\"" + entry.getKey() + "\":\"" + entry.getValue() + "\",");
				} else if (count > 1 && count < params.size()) {
					// 这种情况代表有多个参数，并且当前是正在遍历第二个,第三个......
					json.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"" + ",");
				} else if (count == params.size()) {
					// 这种情况表示正在遍历最后一个参数。
					json.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"}");
				}
			}
		}
		return json.toString();
	}

}
