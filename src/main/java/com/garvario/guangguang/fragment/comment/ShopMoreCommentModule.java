/*
 * Parses the reply to a shop-comment request. parseData scans the JSON array in result for the
 * entry whose Act is getCommentListByShop. It turns that entry's Content into ShopCommentary
 * objects and records the total from DataCount. The fragment reads both fields once the task
 * returns.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.ShopCommentary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMoreCommentModule extends AbsModule{
	
	/**
	 * Null until a matching reply is parsed. Each parse replaces the list with that page's items
	 * rather than adding to it.
	 */
	List<ShopCommentary> shopCommentList;
	/**
	 * Kept as a string for display. It stays at its last value when a reply has no DetailInfo.
	 */
	String shopCommentNum = "0";
	
	
	@Override
	public void parseData() throws Exception {
		try{	
			backJson = (JSONArray)result;
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// If several entries match, the last one wins. If none match, the list from the
				// previous parse is kept.
				if(jsonObj.getString("Act").equals("getCommentListByShop")){
					shopCommentList = parseAllCommentInfo(jsonObj.getJSONObject("Content"));
				}
			}
		}catch (Exception e) {
			throw e;
		}
	}
	
	private List<ShopCommentary> parseAllCommentInfo(JSONObject content) throws Exception{
		List<ShopCommentary> list = new ArrayList<ShopCommentary>();
		JSONObject jsonObj;
	    try {
	        // get throws when Result is missing, which aborts the parse.
	        JSONObject resultObj = (JSONObject) content.get("Result");
	       if (resultObj.has("DetailInfo")) {
	            shopCommentNum = resultObj.getJSONObject("DetailInfo").getString("DataCount");
	        }
	        if (resultObj.has("ListInfo")) {
	            JSONArray ListInfo = resultObj.getJSONArray("ListInfo");
	            for (int i = 0; i < ListInfo.length(); i++) {
	                // getString throws if any of the five keys below is absent. The whole page is
	                // then rejected and shopCommentList is not replaced, though shopCommentNum may
	                // already have changed.
	                jsonObj = (JSONObject) ListInfo.opt(i);
	                ShopCommentary commentinfo = new ShopCommentary();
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
