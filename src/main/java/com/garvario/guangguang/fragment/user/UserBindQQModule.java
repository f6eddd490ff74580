/*
 * Parses the server's reply to the QQ bind call and, when the bind succeeded, copies the returned
 * QQ identity into the user preference store (UserSharePrefence on IConstants.SP_USER). parseData
 * expects result to be a JSON array whose first element holds a "Content" object. It passes that
 * object to parserBindUserRgist, which reads Content.Result and fills the public bindQQUser and
 * qqDetailinfo holders that callers read after parsing. It writes to user_sp only when Status is
 * "Success".
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category qq绑定登录接口解析数据
 *
 */
public class UserBindQQModule extends AbsModule{
	private Context context;
	public BindQQUser bindQQUser;
    JSONObject values;
    JSONArray jsonArray;
    JSONObject jsonObj;
    private UserSharePrefence user_sp;
	public BindQQDetailInfo qqDetailinfo;
	public UserBindQQModule(Context context){
		this.context=context;
	}
	@Override
	public void parseData() throws Exception {
		try {
			// These objects must exist before the parser runs, because parserBindUserRgist fills
			// the existing qqDetailinfo and bindQQUser instead of creating its own. Without them
			// its setters would hit null fields. Each parseData call replaces them, so no earlier
			// result carries over.
			qqDetailinfo = new BindQQDetailInfo();
			user_sp = new UserSharePrefence(context, IConstants.SP_USER);
			bindQQUser = new BindQQUser();
			// result must already be a JSONArray, or the cast throws ClassCastException. An empty
			// array makes get(0) throw JSONException.
			jsonArray = (JSONArray) result;
			jsonObj = (JSONObject) jsonArray.get(0);
			bindQQUser = parserBindUserRgist(jsonObj.getJSONObject("Content"));
		}catch(Exception e) {
			throw e;
		}

	}
	//解析绑定结果，成功时保存用户信息
	private BindQQUser parserBindUserRgist(JSONObject bind){
		// Expected shape: Result with Status, Type, ErrorCode, Message and DetailInfo, which holds
		// six keys. Every key is read with getString or getJSONObject, so all of them must be
		// present even on a failed bind. DetailInfo is read before Status is checked.
		JSONObject stut;
		JSONObject detail;
		try {
			stut = (JSONObject) bind.get("Result");
			detail = stut.getJSONObject("DetailInfo");

			qqDetailinfo.setUserID(detail.getString("UserID"));
			qqDetailinfo.setSex(detail.getString("Sex"));
			qqDetailinfo.setQQNickName(detail.getString("QQNickName"));
			qqDetailinfo.setQQToken(detail.getString("QQToken"));
			qqDetailinfo.setQQExpireTime(detail.getString("QQExpireTime"));
			qqDetailinfo.setQQOpenID(detail.getString("QQOpenID"));
			bindQQUser.setErrorCode(stut.getString("ErrorCode"));
			bindQQUser.setMessage(stut.getString("Message"));
			bindQQUser.setType(stut.getString("Type"));
			bindQQUser.setStatus(stut.getString("Status"));
			bindQQUser.setBindQQDetailInfo(qqDetailinfo);
			
			// Only an exact, case-sensitive "Success" saves to user_sp. For any other status,
			// bindQQUser is still returned filled in, so the caller can read Status, ErrorCode and
			// Message.
			if ("Success".equals(stut.getString("Status"))) {
				user_sp.setUserID(detail.getString("UserID"));
				user_sp.setUserSex(detail.getString("Sex"));
				user_sp.setQQNickName(detail.getString("QQNickName"));
				user_sp.setQQToken(detail.getString("QQToken"));
				user_sp.setQQExpireTime(detail.getString("QQExpireTime"));
				user_sp.setQQOpenID(detail.getString("QQOpenID"));
				
			}

		} catch (JSONException e) {
			// The method declares no checked exception, so a missing key comes out as an unchecked
			// RuntimeException wrapping the JSONException. parseData passes it on unchanged.
			throw new RuntimeException(e);
		}
		return bindQQUser;

	}
		    
	/**
	 * Non-static inner class, so each instance needs an enclosing UserBindQQModule, as parseData
	 * provides.
	 */
	public class BindQQUser
	{
	    private String Type;
		private String Status;
		private String ErrorCode;
		private String Message;
		private BindQQDetailInfo bindQQDetailInfo;
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getErrorCode() {
			return ErrorCode;
		}
		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			Message = message;
		}
		public BindQQDetailInfo getBindQQDetailInfo() {
			return bindQQDetailInfo;
		}
		public void setBindQQDetailInfo(BindQQDetailInfo bindQQDetailInfo) {
			this.bindQQDetailInfo = bindQQDetailInfo;
		}
	}
	
	/**
	 * Holds the six DetailInfo strings exactly as the server sent them; QQExpireTime stays text
	 * and is never converted.
	 */
	public class BindQQDetailInfo
	{
		/**
		 * qq绑定登录接口
		 */
		private String UserID;
		private String Sex;
		private String QQOpenID;
		private String QQNickName;
		private String QQToken;
		private String QQExpireTime;
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getSex() {
			return Sex;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
		public String getQQOpenID() {
			return QQOpenID;
		}
		public void setQQOpenID(String qQOpenID) {
			QQOpenID = qQOpenID;
		}
		public String getQQNickName() {
			return QQNickName;
		}
		public void setQQNickName(String qQNickName) {
			QQNickName = qQNickName;
		}
		public String getQQToken() {
			return QQToken;
		}
		public void setQQToken(String qQToken) {
			QQToken = qQToken;
		}
		public void setQQExpireTime(String qQExpireTime) {
			QQExpireTime = qQExpireTime;
		}
		public String getQQExpireTime() {
			return QQExpireTime;
		}

		
		
	}
}
