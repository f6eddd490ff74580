/*
 * Parses a QQ login response into two results read from the same "Content" object. user is filled
 * by parserUserRgist, which also saves the profile on success. upLoadHead gets the picture URL,
 * grade, nickname, user ID and message. parseData creates all three holders first, because both
 * parsers write into these fields instead of allocating their own. It runs parserUserRgist before
 * paserUpLoad, and any exception from either one leaves parseData.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.shareclass.UpLoadHead;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginTencentModule extends AbsModule {

	/**
	 * Builds the UserRegistModule instances that enclose User and DetailInfo, and opens the
	 * preference store.
	 */
	private Context context;
	public UserLoginTencentModule(Context context) {

		this.context = context;
	}

	JSONArray jsonArray;
	JSONObject jsonObj;

	public UserRegistModule.User user;
	private UserRegistModule.DetailInfo info;
	/**
	 * Public so the caller can read the head-image data after parseData. paserUpLoad returns this
	 * same instance.
	 */
	public UpLoadHead upLoadHead;

	@Override
	@SuppressWarnings("static-access")
	public void parseData() throws Exception {

		try {

			user = (new UserRegistModule(context)).new User();
			info = (new UserRegistModule(context)).new DetailInfo();
			upLoadHead = new UpLoadHead();
			// A non-JSONArray result throws ClassCastException, and an empty array makes get(0)
			// throw.
			jsonArray = (JSONArray) this.result;
			jsonObj = (JSONObject) jsonArray.get(0);
			user = parserUserRgist(jsonObj.getJSONObject("Content"));
			// If parserUserRgist throws, this line is never reached and upLoadHead stays the empty
			// instance created above.
			upLoadHead = paserUpLoad(jsonObj.getJSONObject("Content"));
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Like parserUserRgist, this method treats DetailInfo as optional. Grade and GradeTitle
	 * default to an empty string when the server leaves them out.
	 */
	private UpLoadHead paserUpLoad(JSONObject jsonObject) throws Exception{
		try{
			JSONObject values1 = (JSONObject) jsonObject.get("Result");
			JSONObject detail = values1.optJSONObject("DetailInfo");
			if (detail != null) {
				// Once DetailInfo is present, PictureUrl, NickName and UserID are required. A
				// missing one throws JSONException before Message is set.
				upLoadHead.setPictureUrl(detail.getString("PictureUrl"));
				upLoadHead.setGrade(detail.optString("Grade"));
				upLoadHead.setGradeTitle(detail.optString("GradeTitle"));
				upLoadHead.setNickName(detail.getString("NickName"));
				upLoadHead.setUserID(detail.getString("UserID"));
			}
			// Message is read even when DetailInfo is absent, and getString throws if Result lacks
			// it.
			upLoadHead.setMessage(values1.getString("Message"));
		}catch (Exception e) {
			throw e;
		}
		
		return upLoadHead;
	}
	private UserSharePrefence user_sp;

	/**
	 * Copies ErrorCode, Message, Type and Status onto user every time. DetailInfo is optional, and
	 * any missing detail key throws JSONException part way through. Preferences are written only
	 * when DetailInfo exists and Status is "Success".
	 */
	private UserRegistModule.User parserUserRgist(JSONObject userLogin) throws Exception {
		try {
			JSONObject values = (JSONObject) userLogin.get("Result");
			user.setErrorCode(values.getString("ErrorCode"));
			user.setMessage(values.getString("Message"));
			user.setType(values.getString("Type"));
			user.setStatus(values.getString("Status"));
			if (values.has("DetailInfo")) {
				JSONObject detail = values.getJSONObject("DetailInfo");
				info.setSex(detail.getString("Sex"));
				info.setBirthday(detail.getString("Birthday"));
				info.setEmail(detail.getString("Email"));
				info.setEmailVerified(detail.getString("EmailVerified"));
				info.setMobilePhone(detail.getString("MobilePhone"));
				info.setMobilePhoneVerified(detail
						.getString("MobilePhoneVerified"));
				info.setUserID(detail.getString("UserID"));
				info.setLoginToken(detail.getString("LoginToken"));
				info.setNickName(detail.getString("NickName"));
				info.setPictureUrl(detail.getString("PictureUrl"));
				info.setSinaWeiboNickName(detail
						.getString("SinaWeiboNickName"));
				info.setSinaWeiboToken(detail.getString("SinaWeiboToken"));
				info.setSinaWeiboExpireTime(detail
						.getString("SinaWeiboExpireTime"));
				info.setPoint(detail.getString("Point"));
				info.setSinaWeiboUserID(detail.getString("SinaWeiboUserID"));
				info.setQQOpenID(detail.getString("QQOpenID"));
				info.setQQNickName(detail.getString("QQNickName"));
				info.setQQToken(detail.getString("QQToken"));
				info.setQQExpireTime(detail.getString("QQExpireTime"));
				// The server's UserType value becomes the verify type.
				info.setVerifyType(detail.getString("UserType"));
				// An empty ShopIds is stored as ""; other values are copied unchanged.
				if(detail.getString("ShopIds") == null|| "".equals(detail.getString("ShopIds"))){
					info.setShopIds("");
				}else{
					info.setShopIds(detail.getString("ShopIds"));
				}
				user.setDetailInfo(info);

				// Only Status exactly "Success" persists the profile. For example, "Fail" still
				// fills user and info but saves nothing.
				if ("Success".equals(values.getString("Status"))) {
					user_sp = new UserSharePrefence(context, IConstants.SP_USER);
					user_sp.setUserBirthday(detail.getString("Birthday"));
					user_sp.setUserEmail(detail.getString("Email"));
					user_sp.setUserEmailVerified(detail
							.getString("EmailVerified"));
					user_sp.setUserSex(detail.getString("Sex"));
					user_sp.setUserID(detail.getString("UserID"));
					user_sp.setUserMessage(values.getString("Message"));
					user_sp.setUserStatus(values.getString("Status"));
					user_sp.setUserMobilePhone(detail.getString("MobilePhone"));
					user_sp.setUserMobilePhoneVerified(detail
							.getString("MobilePhoneVerified"));
					user_sp.setUserErrorCode(values.getString("ErrorCode"));
					user_sp.setUserType(values.getString("Type"));
					user_sp.setUserNickName(detail.getString("NickName"));
					user_sp.setUserPictureUrl(detail.getString("PictureUrl"));
					user_sp.setUserLoginToken(detail.getString("LoginToken"));
					user_sp.setSinaWeiboUserID(detail
							.getString("SinaWeiboUserID"));
					user_sp.setSinaWeiboNickName(detail
							.getString("SinaWeiboNickName"));
					user_sp.setSinaWeiboToken(detail
							.getString("SinaWeiboToken"));
					user_sp.setSinaWeiboExpireTime(detail
							.getString("SinaWeiboExpireTime"));
					user_sp.setQQOpenID(detail.getString("QQOpenID"));
					user_sp.setQQNickName(detail.getString("QQNickName"));
					user_sp.setQQToken(detail.getString("QQToken"));
					user_sp.setQQExpireTime(detail.getString("QQExpireTime"));
					user_sp.setVerifyType(detail.getString("UserType"));
					user_sp.setUserPoint(detail.getString("Point"));
					if(detail.getString("ShopIds") == null|| "".equals(detail.getString("ShopIds"))){
						user_sp.setShopIds("");
					}else{
						user_sp.setShopIds(detail.getString("ShopIds"));
					}
				}
			}
		} catch (JSONException e) {
			throw e;
		}
		return user;
	}

}
