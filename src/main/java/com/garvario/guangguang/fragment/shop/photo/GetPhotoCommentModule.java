/*
 * Turns the comment-list response for a photo into a PhotoComment holding its PhotoCommentItem
 * entries. parseData treats the inherited result as a JSON array and picks out entries whose Act
 * is getCommentListByPhoto. It passes each one's Content to parserPhotoComment, which reads
 * Result.DetailInfo for the count and refresh time and Result.ListInfo for the comments. The
 * parsed object is exposed through the public photoComment field. A missing key or wrong JSON type
 * raises an exception that propagates out of parseData.
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 照片详情——获取照片评论请求网络模块
 * 
 */
public class GetPhotoCommentModule extends AbsModule {
	/**
	 * Stays null until a matching entry parses, and parseData never clears it, so a response with
	 * no matching entry leaves the earlier value in place.
	 */
	public PhotoComment photoComment;
	
	@Override
	public void parseData() throws Exception {
		// A result that is not a JSONArray fails this cast with a ClassCastException.
		backJson = (JSONArray)result;
		// Any failure inside the loop is thrown out of parseData as well.
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Entries with another Act are skipped, and if several match, the last one wins;
				// an entry lacking Act makes getString throw.
				if (jsonObj.getString("Act").equals("getCommentListByPhoto")) {
					// The field is assigned only after parserPhotoComment returns, so a parse
					// failure leaves it untouched.
					photoComment = parserPhotoComment(jsonObj.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	private PhotoComment parserPhotoComment(JSONObject person) throws Exception {
		PhotoComment photoComment = new PhotoComment();
		List<PhotoCommentItem> list = new ArrayList<PhotoCommentItem>();
		if (person != null) {
			try {
				JSONObject resultObj = (JSONObject)person.get("Result");
				JSONObject info = (JSONObject)resultObj.get("DetailInfo");
				photoComment.setDataCount(info.getString("DataCount"));
				photoComment.setRefreshTime(info.getString("RefreshTime"));
				// 详情集合
				JSONArray pics = (JSONArray)resultObj.get("ListInfo");
				// Items keep the array order: a ListInfo of three objects gives a commentlist of
				// three items, index 0 first.
				for(int j=0;j<pics.length();j++){
					PhotoCommentItem item = new PhotoCommentItem();
					// An element that is not a JSON object fails this cast, and every field below
					// is required, since getString throws for a missing key.
					JSONObject pic = (JSONObject)pics.opt(j);
					item.setCommentContent(pic.getString("CommentContent"));
					item.setCommentID(pic.getString("CommentID"));
					item.setCommentType(pic.getString("CommentType"));
					item.setCreateTime(pic.getString("CreateTime"));
					item.setIsVerified(pic.getString("IsVerified"));
					item.setNickName(pic.getString("NickName"));
					item.setParentID(pic.getString("ParentID"));
					item.setPictureUrl(pic.getString("PictureUrl"));
					item.setUserAvatars(pic.getString("UserAvatars"));
					item.setUserID(pic.getString("UserID"));
					list.add(item);
				}
				// The list is attached only after every item has parsed, so the returned object
				// never holds a partial list.
				photoComment.setCommentlist(list);
			} catch (Exception e) {
				throw e;
			}
		} else {
			photoComment = null;
		}
		return photoComment;
	}
	
	public class PhotoComment implements Serializable{
		
		String DataCount; // 评论总数
		String RefreshTime;
		/**
		 * Left null until setCommentlist is called; parserPhotoComment sets it even when ListInfo
		 * is empty, giving an empty list.
		 */
		List<PhotoCommentItem> commentlist = null;  
		
		public String getDataCount() {
			return DataCount;
		}
		public void setDataCount(String dataCount) {
			DataCount = dataCount;
		}
		public String getRefreshTime() {
			return RefreshTime;
		}
		public void setRefreshTime(String refreshTime) {
			RefreshTime = refreshTime;
		}
		public List<PhotoCommentItem> getCommentlist() {
			return commentlist;
		}
		public void setCommentlist(List<PhotoCommentItem> commentlist) {
			this.commentlist = commentlist;
		}
		
		
	}
	
	public class PhotoCommentItem implements Serializable {
		String UserID; // 用户id
		String NickName; // 用户名
		String UserAvatars; // 用户头像
		String CommentID; // 评论id
		String CommentType; // 评论类型
		String CommentContent; // 评论内容
		String ParentID; // 回复的评论ID
		String IsVerified; // 认证类型
		String PictureUrl;// 图片地址
		String CreateTime;
		
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		public String getUserAvatars() {
			return UserAvatars;
		}
		public void setUserAvatars(String userAvatars) {
			UserAvatars = userAvatars;
		}
		public String getCommentID() {
			return CommentID;
		}
		public void setCommentID(String commentID) {
			CommentID = commentID;
		}
		public String getCommentType() {
			return CommentType;
		}
		public void setCommentType(String commentType) {
			CommentType = commentType;
		}
		public String getCommentContent() {
			return CommentContent;
		}
		public void setCommentContent(String commentContent) {
			CommentContent = commentContent;
		}
		public String getParentID() {
			return ParentID;
		}
		public void setParentID(String parentID) {
			ParentID = parentID;
		}
		public String getIsVerified() {
			return IsVerified;
		}
		public void setIsVerified(String isVerified) {
			IsVerified = isVerified;
		}
		public String getPictureUrl() {
			return PictureUrl;
		}
		public void setPictureUrl(String pictureUrl) {
			PictureUrl = pictureUrl;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
	}
}
