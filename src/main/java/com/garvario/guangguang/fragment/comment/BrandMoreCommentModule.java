/*
 * Turns the JSON array returned by a brand comment-list request into BrandCommentary objects plus
 * a total count, left in brandList and brandCommentNum for the fragment to read after the task
 * finishes. Both fields keep their values unless a reply replaces them.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.BrandCommentary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandMoreCommentModule extends AbsModule{
	List<BrandCommentary> brandList;
	String brandCommentNum="0";
	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			// Only entries whose Act is "getCommentListByBrand" are parsed; if several match the
			// last wins, and if none do brandList keeps its earlier value.
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				//品牌评论列表
				if (jsonObj.getString("Act").equals(
						"getCommentListByBrand")) {
					brandList = parseAllCommentInfo(jsonObj
							.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private List<BrandCommentary> parseAllCommentInfo(JSONObject person) throws Exception {
		 
		List<BrandCommentary> list = new ArrayList<BrandCommentary>();
		try {
			JSONObject stut = (JSONObject) person.get("Result");
			if(stut.has("DetailInfo")){
				// Without DetailInfo the count from the previous reply, or the initial "0", stays.
				brandCommentNum = stut.getJSONObject("DetailInfo").getString("DataCount");
			}
			if (stut.has("ListInfo")) {
				JSONArray ListInfo = stut.getJSONArray("ListInfo");
				for (int i = 0; i < ListInfo.length(); i++) {
					final JSONObject jsonObj = (JSONObject) ListInfo.opt(i);
					BrandCommentary commentinfo = new BrandCommentary();
					// Each item must carry all five keys, since getString throws on a missing one
					// and that aborts the whole parse.
					commentinfo.setCommentContent(jsonObj.getString("CommentContent"));
					commentinfo.setNickName(jsonObj.getString("NickName"));
					commentinfo.setCreateTime(jsonObj.getString("CreateTime"));
					commentinfo.setPictrueUrl(jsonObj.getString("PictureUrl"));
					commentinfo.setUserAvatars(jsonObj.getString("UserAvatars"));
					list.add(commentinfo);
				}
			}

		} catch (Exception e) {
			throw e;
		}
		return list;
	}
}
