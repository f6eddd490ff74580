/*
 * Parses the point-history reply into a Point holding maps keyed Memo, CreateTime and Point.
 * parseData walks the reply array and parses the Content of each entry whose Act is ScoreLog. If
 * several match, the last wins, and if none match, point stays null.
 */
package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分记录解析类: 读取Act为"ScoreLog"的返回, Content.Result.ListInfo[]{Memo,CreateTime,Point}
 */
public class PointModule extends AbsModule {

	public Point point;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				if (jsonObj.getString("Act").equals("ScoreLog")) {
					point = parsePoint(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private Point parsePoint(JSONObject person) throws Exception {
		Point point = new Point();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		JSONObject stut = person.getJSONObject("Result");
		// A missing or null ListInfo yields an empty list rather than null. A missing field inside
		// an entry throws from getString.
		if (stut.has("ListInfo") && !stut.isNull("ListInfo")) {
			JSONArray ls = stut.getJSONArray("ListInfo");
			for (int j = 0; j < ls.length(); j++) {
				JSONObject obj = ls.getJSONObject(j);
				Map<String, String> map = new HashMap<String, String>();
				map.put("Memo", obj.getString("Memo"));
				map.put("CreateTime", obj.getString("CreateTime"));
				map.put("Point", obj.getString("Point"));
				list.add(map);
			}
		}
		point.setPointList(list);
		return point;
	}

	/**
	 * 积分记录
	 */
	public class Point {
		List<Map<String, String>> pointList;

		public List<Map<String, String>> getPointList() {
			return pointList;
		}

		public void setPointList(List<Map<String, String>> pointList) {
			this.pointList = pointList;
		}
	}
}
