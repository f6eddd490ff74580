/*
 * Parses the reply to the Sina Weibo bind call and, when the bind succeeded, saves the returned
 * Weibo identity into the user preference store. parseData takes the first element of the result
 * array, descends into its "Content" object and passes it to parserBindUserRgist. That method
 * fills the public bindUser and sinaDetailinfo holders for callers to read afterwards. The logic
 * mirrors UserBindQQModule, except that JSON errors escape as the checked JSONException instead of
 * being wrapped.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category  微博绑定登录接口
 */
public class UserBindSinaModule extends AbsModule {
	private Context context;
	public BindUser bindUser;
	public SinaDetailInfo sinaDetailinfo;
    JSONObject values;
    JSONArray jsonArray;
    JSONObject jsonObj; 
    private UserSharePrefence user_sp;
	public UserBindSinaModule(Context context) {
		this.context=context;
	}

	@Override
	public void parseData() throws Exception {
		try {
			// Created before parsing because the parser writes into these existing objects;
			// without them its setters would hit null. Each call replaces them, so results from an
			// earlier reply never remain.
			sinaDetailinfo = new SinaDetailInfo();
			user_sp = new UserSharePrefence(context, IConstants.SP_USER);
			bindUser = new BindUser();
			// result must already be a JSONArray, or the cast throws ClassCastException. An empty
			// array makes get(0) throw JSONException, which propagates because parseData declares
			// throws Exception.
			jsonArray = (JSONArray) result;
			jsonObj = (JSONObject) jsonArray.get(0);
			bindUser = parserBindUserRgist(jsonObj.getJSONObject("Content"));
		}catch(Exception e) {
			throw e;
		}
	
	}
	
	//解析绑定结果，成功时保存用户信息
	private BindUser parserBindUserRgist(JSONObject bind) throws Exception{
		// Reads Content.Result and its DetailInfo. The six DetailInfo keys and four Result keys
		// are all required by getString whatever the Status, so a failed bind reply without
		// DetailInfo throws before Status is ever checked.
		JSONObject stut;
		JSONObject detail;
		try {
			stut = (JSONObject) bind.get("Result");
			detail = stut.getJSONObject("DetailInfo");

			sinaDetailinfo.setUserID(detail.getString("UserID"));
			sinaDetailinfo.setSex(detail.getString("Sex"));
			sinaDetailinfo.setSinaWeiboNickName(detail.getString("SinaWeiboNickName"));
			sinaDetailinfo.setSinaWeiboToken(detail.getString("SinaWeiboToken"));
			sinaDetailinfo.setSinaWeiboExpireTime(detail.getString("SinaWeiboExpireTime"));
			sinaDetailinfo.setSinaWeiboUserID(detail.getString("SinaWeiboUserID"));
			bindUser.setErrorCode(stut.getString("ErrorCode"));
			bindUser.setMessage(stut.getString("Message"));
			bindUser.setType(stut.getString("Type"));
			bindUser.setStatus(stut.getString("Status"));
			bindUser.setSinadetailinfo(sinaDetailinfo);
			
			// Only an exact, case-sensitive "Success" saves to user_sp. Any other status still
			// returns bindUser filled in, so the caller can show Status, ErrorCode and Message.
			if ("Success".equals(stut.getString("Status"))) {
				user_sp.setUserID(detail.getString("UserID"));
				user_sp.setUserSex(detail.getString("Sex"));
				user_sp.setSinaWeiboUserID(detail.getString("SinaWeiboUserID"));
				user_sp.setSinaWeiboNickName(detail.getString("SinaWeiboNickName"));
				user_sp.setSinaWeiboToken(detail.getString("SinaWeiboToken"));
				user_sp.setSinaWeiboExpireTime(detail.getString("SinaWeiboExpireTime"));
				
			}

		} catch (JSONException e) {
			// Rethrown as the checked JSONException, which the method's throws clause permits.
			// Other exceptions, such as ClassCastException from the cast above, are not caught
			// here and pass straight through.
			throw e;
		}
		return bindUser;

	}
	/**
	 * Non-static inner class, so each instance is created through an enclosing UserBindSinaModule,
	 * as parseData does.
	 */
	public class BindUser implements Serializable
	{
	private static final long serialVersionUID = 1L;
		private String Type;
		private String Status;
		private String ErrorCode;
		private String Message;
		private SinaDetailInfo sinadetailinfo;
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
		public SinaDetailInfo getSinadetailinfo() {
			return sinadetailinfo;
		}
		public void setSinadetailinfo(SinaDetailInfo sinadetailinfo) {
			this.sinadetailinfo = sinadetailinfo;
		}
	}
	
	/**
	 * Holds the six DetailInfo strings as sent by the server; neither the expire time nor the
	 * Weibo user id is converted.
	 */
	public class SinaDetailInfo implements Serializable
	{
		/**
		 * 微博绑定登录接口
		 */
		private String UserID;
		private String Sex;
		private String SinaWeiboUserID;
		private String SinaWeiboNickName;
		private String SinaWeiboToken;
		private String SinaWeiboExpireTime;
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
		public String getSinaWeiboUserID() {
			return SinaWeiboUserID;
		}
		public void setSinaWeiboUserID(String sinaWeiboUserID) {
			SinaWeiboUserID = sinaWeiboUserID;
		}
		public String getSinaWeiboNickName() {
			return SinaWeiboNickName;
		}
		public void setSinaWeiboNickName(String sinaWeiboNickName) {
			SinaWeiboNickName = sinaWeiboNickName;
		}
		public String getSinaWeiboToken() {
			return SinaWeiboToken;
		}
		public void setSinaWeiboToken(String sinaWeiboToken) {
			SinaWeiboToken = sinaWeiboToken;
		}
		public void setSinaWeiboExpireTime(String sinaWeiboExpireTime) {
			SinaWeiboExpireTime = sinaWeiboExpireTime;
		}
		public String getSinaWeiboExpireTime() {
			return SinaWeiboExpireTime;
		}
	}
	

}
