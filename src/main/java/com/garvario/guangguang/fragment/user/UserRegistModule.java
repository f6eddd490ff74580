/*
 * Parses the server reply to a full registration request into a User with its DetailInfo and, when
 * Status is Success, copies the account fields into the SP_USER shared preferences. parseData
 * walks every entry of the JSON array in result and hands each Content object to parserUserRgist,
 * which fills the shared user and info fields in place. Both branches of the Act test do the same,
 * so every entry is parsed and the last one decides each field's value. Callers read user after
 * parseData.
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
 * @ClassName UserRegistModule
 * 
 * @Description 用户注册
 * 
 */
public class UserRegistModule extends AbsModule {

	/**
	 * user and info are replaced by fresh objects at the start of each parseData call and then
	 * filled in place by parserUserRgist.
	 */
	public User user;
	private DetailInfo info;
	JSONArray jsonArray;
	JSONObject values;
	JSONObject jsonObj;
	private Context context;
	private UserSharePrefence user_sp;
	
	public UserRegistModule(Context context){
		this.context = context;
	}

	@Override
	public void parseData() throws Exception {
		try {
			user = new User();
			info = new DetailInfo();
			// Throws a ClassCastException if result is not a JSONArray. With an empty array, user
			// stays a blank User whose status is null.
			jsonArray = (JSONArray) result;
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				jsonObj = (JSONObject) jsonArray.get(i);
				// Act must be present, since getString throws for a missing key. Both branches run
				// the same parse. Example: with [register/Error, other/Success], the second entry
				// overwrites the first, so user ends with status Success.
				if (jsonObj.getString("Act").equals("register")) {
					user = parserUserRgist(jsonObj
							.getJSONObject("Content"));
				}else{
					user = parserUserRgist(jsonObj
							.getJSONObject("Content"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 解析用户注册
	 * @param userRigist
	 * @return User
	 * @throws Exception
	 */
	private User parserUserRgist(JSONObject userRigist) throws Exception {
		JSONObject stut = null;
		try {
			// Result must be a JSONObject holding ErrorCode, Message, Type and Status; a missing
			// key throws JSONException before anything is stored.
			stut = (JSONObject) userRigist.get("Result");
			user.setErrorCode(stut.getString("ErrorCode"));
			user.setMessage(stut.getString("Message"));
			user.setType(stut.getString("Type"));
			user.setStatus(stut.getString("Status"));

			// DetailInfo is optional. Without it user keeps its empty DetailInfo and the
			// preferences stay untouched even on Success.
			if (stut.has("DetailInfo")) {
				
				JSONObject detail = stut.getJSONObject("DetailInfo");
				info.setSex(detail.getString("Sex"));
				info.setBirthday(detail.getString("Birthday"));
				info.setEmail(detail.getString("Email"));
				info.setEmailVerified(detail.getString("EmailVerified"));
				// Unlike the quick registration module, MobilePhone is read from the reply here,
				// so the key is required whenever DetailInfo is present.
				info.setMobilePhone(detail.getString("MobilePhone"));
				info.setMobilePhoneVerified(detail
						.getString("MobilePhoneVerified"));
				info.setUserID(detail.getString("UserID"));
				info.setLoginToken(detail.getString("LoginToken"));
				info.setNickName(detail.getString("NickName"));
				info.setPictureUrl(detail.getString("PictureUrl"));
				info.setPoint(detail.getString("Point"));
				user.setDetailInfo(info);
				// 把用户数据放入内部存储
				if ("Success".equals(stut.getString("Status"))) {
					// Preferences are written only when Status is exactly "Success"; any other
					// value leaves the stored account as it was.
					user_sp = new UserSharePrefence(context,
							IConstants.SP_USER);
					user_sp.setUserBirthday(detail.getString("Birthday"));
					user_sp.setUserEmail(detail.getString("Email"));
					user_sp.setUserEmailVerified(detail
							.getString("EmailVerified"));
					user_sp.setUserSex(detail.getString("Sex"));
					user_sp.setUserID(detail.getString("UserID"));
					user_sp.setUserMessage(stut.getString("Message"));
					user_sp.setUserStatus(stut.getString("Status"));
					user_sp.setUserMobilePhone(detail.getString("MobilePhone"));
					user_sp.setUserMobilePhoneVerified(detail
							.getString("MobilePhoneVerified"));
					user_sp.setUserErrorCode(stut.getString("ErrorCode"));
					user_sp.setUserType(stut.getString("Type"));
					user_sp.setUserNickName(detail.getString("NickName"));
					user_sp.setUserPictureUrl(detail.getString("PictureUrl"));
					// Point was already required by info.setPoint above, so it is stored without a
					// has check; social account, user type and shop keys are not stored by this
					// module.
					user_sp.setUserLoginToken(detail.getString("LoginToken"));
					//其他的用户数据
					user_sp.setUserPoint(detail.getString("Point"));
	
				}
			}

		} catch (JSONException e) {
			throw e;
		}
		// Returns the user field itself, not a copy.
		return user;
	}

	/**
	 * Holds the Result status fields of a reply. The parser sets neither UserID nor UpdateTime.
	 */
	public class User implements Serializable {
		/**
		 * Starts as an empty DetailInfo, so getDetailInfo is never null even without a DetailInfo
		 * block.
		 */
		private DetailInfo DetailInfo = new DetailInfo();
		private String ErrorCode;
		private String Message;
		private String Type;
		private String Status;
		private String UserID;
		private String UpdateTime;
		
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

		public DetailInfo getDetailInfo() {
			return DetailInfo;
		}

		public void setDetailInfo(DetailInfo detailInfo) {
			DetailInfo = detailInfo;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}
		
		public void setUpdateTime(String updateTime) {
			UpdateTime = updateTime;
		}
		
		public String getUpdateTime() {
			return UpdateTime;
		}

	}

	/**
	 * Holds account details. parserUserRgist fills only the basic fields; SessionID, the social
	 * account fields, VerifyType and ShopIds stay null.
	 */
	public class DetailInfo implements Serializable {
		private String UserID;
		private String NickName;
		private String Point;
		private String Sex;
		private String Birthday;
		private String PictureUrl;
		private String MobilePhone;
		private String mobilePhoneVerified;
		private String Email;
		private String EmailVerified;
		private String SessionID;
		private String LoginToken;
		private String SinaWeiboUserID;
		private String SinaWeiboNickName;
		private String SinaWeiboToken;
		private String QQOpenID;
		private String QQNickName;
		private String QQToken;
		private String SinaWeiboExpireTime;
		private String QQExpireTime;
		private String VerifyType;
		private String ShopIds;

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

		public String getPoint() {
			return Point;
		}

		public void setPoint(String point) {
			Point = point;
		}

		public String getSex() {
			return Sex;
		}

		public void setSex(String sex) {
			Sex = sex;
		}

		public String getBirthday() {
			return Birthday;
		}

		public void setBirthday(String birthday) {
			Birthday = birthday;
		}

		public String getPictureUrl() {
			return PictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			PictureUrl = pictureUrl;
		}

		public String getMobilePhone() {
			return MobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			MobilePhone = mobilePhone;
		}

		public String getMobilePhoneVerified() {
			return mobilePhoneVerified;
		}

		public void setMobilePhoneVerified(String mobilePhoneVerified) {
			this.mobilePhoneVerified = mobilePhoneVerified;
		}

		public String getEmail() {
			return Email;
		}

		public void setEmail(String email) {
			Email = email;
		}

		public String getEmailVerified() {
			return EmailVerified;
		}

		public void setEmailVerified(String emailVerified) {
			EmailVerified = emailVerified;
		}

		public String getSessionID() {
			return SessionID;
		}

		public void setSessionID(String sessionID) {
			SessionID = sessionID;
		}

		public String getLoginToken() {
			return LoginToken;
		}

		public void setLoginToken(String loginToken) {
			LoginToken = loginToken;
		}

		public void setSinaWeiboUserID(String sinaWeiboUserID) {
			SinaWeiboUserID = sinaWeiboUserID;
		}
		
		public String getSinaWeiboUserID() {
			return SinaWeiboUserID;
		}
		
		public void setSinaWeiboNickName(String sinaWeiboNickName) {
			SinaWeiboNickName = sinaWeiboNickName;
		}
		
		public String getSinaWeiboNickName() {
			return SinaWeiboNickName;
		}
		
		public void setSinaWeiboToken(String sinaWeiboToken) {
			SinaWeiboToken = sinaWeiboToken;
		}
		
		public String getSinaWeiboToken() {
			return SinaWeiboToken;
		}

		public void setQQOpenID(String qQOpenID) {
			QQOpenID = qQOpenID;
		}
		
		public String getQQOpenID() {
			return QQOpenID;
		}
		
		public void setQQNickName(String qQNickName) {
			QQNickName = qQNickName;
		}
		
		public String getQQNickName() {
			return QQNickName;
		}
		
		public void setQQToken(String qQToken) {
			QQToken = qQToken;
		}
		
		public String getQQToken() {
			return QQToken;
		}
		
		public void setSinaWeiboExpireTime(String sinaWeiboExpireTime) {
			SinaWeiboExpireTime = sinaWeiboExpireTime;
		}
		
		public String getSinaWeiboExpireTime() {
			return SinaWeiboExpireTime;
		}
		
		public void setQQExpireTime(String qQExpireTime) {
			QQExpireTime = qQExpireTime;
		}
		
		public String getQQExpireTime() {
			return QQExpireTime;
		}
		
		public void setVerifyType(String verifyType) {
			VerifyType = verifyType;
		}
		
		public String getVerifyType() {
			return VerifyType;
		}
		
		public String getShopIds() {
			return ShopIds;
		}

		public void setShopIds(String shopIds) {
			ShopIds = shopIds;
		}

	}

}
