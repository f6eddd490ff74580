/*
 * Parses the server reply to a quick registration request into a User with its DetailInfo and,
 * when the reply reports success, copies the account fields into the SP_USER shared preferences.
 * parseData walks the JSON array held in result and hands each entry's Content object to
 * parserUserRgist. That method fills the module's user and info fields in place and returns user.
 * A register entry whose Status is anything but "Error" ends the walk at once, while every other
 * entry is parsed and overwrites the same fields. Callers read user after parseData has run.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName UserQuickRegistModule
 * 
 * @Description 快速用户注册
 * 
 */
public class UserQuickRegistModule extends AbsModule {

	/**
	 * user and info are replaced by fresh objects at the start of each parseData call and then
	 * filled in place, so the results of one parse never leak into the next; once a DetailInfo
	 * block has been parsed, info is the same object user.getDetailInfo returns.
	 */
	public User user;
	public DetailInfo info;
	JSONArray jsonArray;
	JSONObject values;
	JSONObject jsonObj;
	private Context context;
	/**
	 * Created only when a reply reports Success; it writes into the preferences named
	 * IConstants.SP_USER.
	 */
	private UserSharePrefence user_sp;

	public UserQuickRegistModule(Context context) {
		this.context = context;
	}

	/**
	 * Throws a ClassCastException if result is not a JSONArray, and a JSONException if an entry
	 * lacks Act or Content. With an empty array, user stays a blank User whose status is null.
	 */
	@Override
	public void parseData() throws Exception {
		try {
			user = new User();
			info = new DetailInfo();
			jsonArray = (JSONArray) result;
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				jsonObj = (JSONObject) jsonArray.get(i);
				// Act is compared with equals on the value from getString, which throws when the
				// key is missing, so every entry must carry an Act.
				if (jsonObj.getString("Act").equals("register")) {
					user = parserUserRgist(jsonObj
							.getJSONObject("Content"));
					// Example: entries [register/Success, other] stop after the first, so user
					// holds the Success result. With [register/Error, other], the loop goes on and
					// the second entry overwrites status, message and the other fields.
					if(!user.getStatus().equals("Error"))
						return;
				}else{
					// Non-register entries are parsed the same way and write into the same user
					// object, so the last one parsed wins.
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
		// Result must be a JSONObject holding ErrorCode, Message, Type and Status; getString
		// throws JSONException for a missing key, and nothing is written to preferences in that
		// case.
		JSONObject stut = null;
		try {
			stut = (JSONObject) userRigist.get("Result");
			user.setErrorCode(stut.getString("ErrorCode"));
			user.setMessage(stut.getString("Message"));
			user.setType(stut.getString("Type"));
			user.setStatus(stut.getString("Status"));

			// DetailInfo is optional. Without it user keeps the empty DetailInfo it was created
			// with, and the preferences are not touched even on Success.
			if (stut.has("DetailInfo")) {
				
				JSONObject detail = stut.getJSONObject("DetailInfo");
				info.setSex(detail.getString("Sex"));
				info.setBirthday(detail.getString("Birthday"));
				info.setEmail(detail.getString("Email"));
				info.setEmailVerified(detail.getString("EmailVerified"));
				// The mobile phone is set to "" here and in the preferences below, not read from
				// the reply, so a reply without MobilePhone still parses.
				info.setMobilePhone("");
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
					// Preferences are written only when Status is exactly "Success"; "Error" or
					// any other value leaves the stored account as it was.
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
					user_sp.setUserMobilePhone("");
					user_sp.setUserMobilePhoneVerified(detail
							.getString("MobilePhoneVerified"));
					user_sp.setUserErrorCode(stut.getString("ErrorCode"));
					user_sp.setUserType(stut.getString("Type"));
					user_sp.setUserNickName(detail.getString("NickName"));
					user_sp.setUserPictureUrl(detail.getString("PictureUrl"));
					// The keys read so far with getString are required. The social, user type and
					// point keys below are written only when present, so an earlier stored value
					// survives when the reply omits one.
					user_sp.setUserLoginToken(detail.getString("LoginToken"));
					// 微博用户数据
					if (detail.has("SinaWeiboUserID"))
						user_sp.setSinaWeiboUserID(detail
								.getString("SinaWeiboUserID"));
					if (detail.has("SinaWeiboNickName"))
						user_sp.setSinaWeiboNickName(detail
								.getString("SinaWeiboNickName"));
					if (detail.has("SinaWeiboToken"))
						user_sp.setSinaWeiboToken(detail
								.getString("SinaWeiboToken"));
					if (detail.has("SinaWeiboExpireTime"))
						user_sp.setSinaWeiboExpireTime(detail
								.getString("SinaWeiboExpireTime"));
					// 腾讯用户数据
					if (detail.has("QQOpenID"))
						user_sp.setQQOpenID(detail
								.getString("QQOpenID"));
					if (detail.has("QQNickName"))
						user_sp.setQQNickName(detail
								.getString("QQNickName"));
					if (detail.has("QQToken"))
						user_sp.setQQToken(detail
								.getString("QQToken"));
					if (detail.has("QQExpireTime"))
						user_sp.setQQExpireTime(detail
								.getString("QQExpireTime"));
					// 添加用户的类型
					if (detail.has("UserType"))
						user_sp.setVerifyType(detail.getString("UserType"));
					//其他的用户数据
					if (detail.has("Point"))
						user_sp.setUserPoint(detail.getString("Point"));
					// A present but empty ShopIds is stored as "", overwriting any earlier value.
					if (detail.has("ShopIds")){
						if(detail.getString("ShopIds") != null && !"".equals(detail.getString("ShopIds")))
							user_sp.setShopIds(detail.getString("ShopIds"));
						else
							user_sp.setShopIds("");
					}
	
				}
			}

		} catch (JSONException e) {
			throw e;
		}
		// Returns the user field itself, not a copy; parseData assigns it back to the same field.
		return user;
	}

	/**
	 * Holds the Result status fields of a reply; getters and setters only copy values.
	 */
	public class User {
		/**
		 * Starts as an empty DetailInfo, so getDetailInfo is never null even when the reply had no
		 * DetailInfo block.
		 */
		private DetailInfo DetailInfo = new DetailInfo();
		private String ErrorCode;
		private String Message;
		private String Type;
		private String Status;
		/**
		 * parserUserRgist sets neither UserID nor UpdateTime; the user ID is kept in the
		 * DetailInfo instead.
		 */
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
	 * Holds the account details of a reply. parserUserRgist fills only the basic fields;
	 * SessionID, the social account fields, VerifyType and ShopIds stay null here and are written
	 * to preferences only.
	 */
	public class DetailInfo {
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
