/*
 * Keeps the user's profile, login token and linked QQ and Sina Weibo account data as string
 * entries in the preferences selected by the key given to the constructor. Each setter writes one
 * key through the inherited editor and calls commit, which writes at once, so the value is stored
 * before the method returns. Each getter reads the same key from the inherited sp and falls back
 * to a default, usually the empty string. The unbind modules in this package build an instance
 * with IConstants.SP_USER and blank the QQ or Weibo entries through these setters after a
 * successful server reply.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.util.BaseSharePrefenceUtil;

/** 
* @Package: com.garvario.guangguang.fragment.user 
* @ClassName: UserSharePrefence 
* @Description: SharedPreferences操作类
*/
public class UserSharePrefence extends BaseSharePrefenceUtil{
	
	/**
	 * The key is passed straight to the base class, which supplies the sp and editor used by every
	 * accessor below.
	 */
	public UserSharePrefence(Context context,String spkey) {
		super(context,spkey);
	}

	/**
	 * 
	 * 方法描述 存储用户编号
	 * @param UserID
	 */
	public void setUserID(String UserID) {
		// Overwrites any earlier value. Because commit runs synchronously, a getter called right
		// after sees the new value.
		editor.putString("UserID", UserID);
		editor.commit();
	}	

	// 获取用户ID
	public String getUserID() {
		// An empty string means no user ID has been stored yet.
		return sp.getString("UserID", "");
	}
	
	
	
	/**
	 * Writes the same "LoginToken" key as setLoginToken, so this pair and
	 * setLoginToken/getLoginToken read and overwrite each other's value.
	 */
	public void setUserLoginToken(String LoginToken) {
		editor.putString("LoginToken", LoginToken);
		editor.commit();
	}	

	// 获取用户令牌
	public String getUserLoginToken() {
		return sp.getString("LoginToken", "");
	}
	
	
	
	
	
	
	/**
	 * Same key as setUserLoginToken. Whichever setter ran last decides what both getters return.
	 */
	public void setLoginToken(String LoginToken) {
		editor.putString("LoginToken", LoginToken);
		editor.commit();
	}	

	// 获取用户令牌
	public String getLoginToken() {
		return sp.getString("LoginToken", "");
	}

	/**
	 * 
	 * 方法描述 存储用户性别
	 * @param sex
	 */
	public void setUserSex(String sex) {
		editor.putString("sex", sex);
		editor.commit();
	}

	/**
	 * 
	 * 方法描述 获取用户性别
	 * @return
	 */
	public String getUserSex() {
		// The fallback is "-1", not empty, so a caller sees "-1" when sex was never saved.
		return sp.getString("sex", "-1");
	}
	
	/**
	 * 
	 * 方法描述 存储用户出生日期
	 * @param birthday
	 */
	public void setUserBirthday(String birthday) {
		editor.putString("birthday", birthday);
		editor.commit();
	}

	/**
	 * 
	 * 方法描述 获取用户出生日期
	 * @return
	 */
	public String getUserBirthday() {
		return sp.getString("birthday", "");
	}
	
	/**
	 * 
	 * 方法描述  设置用户邮箱
	 * @param email
	 */
	public void setUserEmail(String email) {
		editor.putString("email", email);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户邮箱
	 * @return
	 */
	public String getUserEmail() {
		return sp.getString("email", "");
	}
	
	

	public void setUserEmailVerified(String EmailVerified) {
		editor.putString("EmailVerified", EmailVerified);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户邮箱是否验证
	 * @return
	 */
	public String getUserEmailVerified() {
		// Defaults to the text "False" when never saved. The flag is stored as a string, so
		// callers compare text rather than read a boolean.
		return sp.getString("EmailVerified", "False");
	}
	
	
	
	
	public void setUserMobilePhone(String MobilePhone) {
		editor.putString("MobilePhone", MobilePhone);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户手机号码
	 * @return
	 */
	public String getUserMobilePhone() {
		return sp.getString("MobilePhone", "");
	}
	
	
	
	public void setUserMobilePhoneVerified(String MobilePhoneVerified) {
		editor.putString("MobilePhoneVerified", MobilePhoneVerified);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户手机是否验证
	 * @return
	 */
	public String getUserMobilePhoneVerified() {
		// Same convention as the email flag: the text "False" when unset.
		return sp.getString("MobilePhoneVerified", "False");
	}
	
	
	
	
	/**
	 * The error code and message of the last reply are kept as plain strings and default to empty.
	 */
	public void setUserErrorCode(String ErrorCode) {
		editor.putString("ErrorCode", ErrorCode);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户错误ErrorCode
	 * @return
	 */
	public String getUserErrorCode() {
		return sp.getString("ErrorCode", "");
	}

	
	
	public void setUserMessage(String Message) {
		editor.putString("Message", Message);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户错误消息
	 * @return
	 */
	public String getUserMessage() {
		return sp.getString("Message", "");
	}


	public void setUserType(String Type) {
		editor.putString("userType", Type);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户主要Type
	 * @return
	 */
	public String getUserType() {
		return sp.getString("userType", "");
	}
	
	
	public void setUserStatus(String Status) {
		editor.putString("Status", Status);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户状态Status
	 * @return
	 */
	public String getUserStatus() {
		return sp.getString("Status", "");
	}
	
	
	
	
	public void setUserNickName(String NickName) {
		editor.putString("NickName", NickName);
		editor.commit();
	}
	
	/**
	 * 
	 * 方法描述 获取用户昵称NickName
	 * @return
	 */
	public String getUserNickName() {
		return sp.getString("NickName", "");
	}
	
	
	
	
	public void setUserPictureUrl(String PictureUrl) {
		// An empty URL is replaced by "1", so the getter never returns an empty string after any
		// call here. A null argument throws NullPointerException at equals before anything is
		// written.
		if(PictureUrl.equals("")){
			editor.putString("PictureUrl", "1");
			editor.commit();
		}else{
			editor.putString("PictureUrl", PictureUrl);
			editor.commit();
		}
	}
	
	/**
	 * 
	 * 方法描述 获取用户头像显示路径PictureUrl
	 * @return
	 */
	public String getUserPictureUrl() {
		// Empty only when no picture URL has ever been set, because setUserPictureUrl turns ""
		// into "1".
		return sp.getString("PictureUrl", "");
	}
	
	
	public void setUserLoginName(String name) {
		editor.putString("username", name);
		editor.commit();
	}

	// 获取用户登录名
	public String getUserLoginName() {
		return sp.getString("username", "");
	}
	
	
	
	
	/**
	 * Stored under "password" and read back by getUserPasswrod.
	 */
	public void setUserPassword(String passwrod) {
		editor.putString("password", passwrod);
		editor.commit();
	}

	// 获取用户登陆密码
	public String getUserPasswrod() {
		return sp.getString("password", "");
	}
	
	
	
	
	public void setUserPoint(String point) {
		editor.putString("point", point);
		editor.commit();
	}

	//用户积分
	public String getUserPoint() {
		return sp.getString("point", "");
	}
	
	
	/**
	 * The key "userid" differs in case from "UserID" used by setUserID. Keys are case-sensitive,
	 * so the two pairs hold separate values.
	 */
	public void setUserid(String userid) {
		editor.putString("userid", userid);
		editor.commit();
	}

	public String getUserid() {
		return sp.getString("userid", "");
	}
	
	
	public void setChannelid(String channelid) {
		editor.putString("channelid", channelid);
		editor.commit();
	}

	public String getChannelid() {
		return sp.getString("channelid", "");
	}
	
	
	
	public void setSinaWeiboUserID(String SinaWeiboUserID) {
		editor.putString("SinaWeiboUserID", SinaWeiboUserID);
		editor.commit();
	}

	/**
	 * 获取新浪微博用户标示
	 * 
	 */
	public String getSinaWeiboUserID() {
		return sp.getString("SinaWeiboUserID", "");
	}

	
	
	public void setSinaWeiboNickName(String SinaWeiboNickName) {
		editor.putString("SinaWeiboNickName", SinaWeiboNickName);
		editor.commit();
	}

	/**
	 * 获取新浪微博用户昵称
	 * 
	 */
	public String getSinaWeiboNickName() {
		return sp.getString("SinaWeiboNickName", "");
	}	
	

	public void setSinaWeiboToken(String SinaWeiboToken) {
		editor.putString("SinaWeiboToken", SinaWeiboToken);
		editor.commit();
	}

	/**
	 * 获取新浪微博用户Token
	 * 
	 */
	public String getSinaWeiboToken() {
		return sp.getString("SinaWeiboToken", "");
	}	
	

	
	/**
	 * The expiry is stored as whatever string the caller passes. Nothing here parses or checks it.
	 */
	public void setSinaWeiboExpireTime(String SinaWeiboExpireTime) {
		editor.putString("SinaWeiboExpireTime", SinaWeiboExpireTime);
		editor.commit();
	}

	/**
	 * 获取新浪微博过期时间
	 * 
	 */
	public String getSinaWeiboExpireTime() {
		return sp.getString("SinaWeiboExpireTime", "");
	}	
	

	/**
	 * 设置QQ昵称
	 * 
	 */
	public void setQQNickName(String QQNickName) {
		editor.putString("QQNickName", QQNickName);
		editor.commit();
	}

	/**
	 * 获取QQ昵称
	 * 
	 */
	public String getQQNickName() {
		return sp.getString("QQNickName", "");
	}	
	

	
	public void setQQOpenID(String QQOpenID) {
		editor.putString("QQOpenID", QQOpenID);
		editor.commit();
	}

	/**
	 * 获取QQ Open Id
	 * 
	 */
	public String getQQOpenID() {
		return sp.getString("QQOpenID", "");
	}	
	
	
	
	public void setQQToken(String QQToken) {
		editor.putString("QQToken", QQToken);
		editor.commit();
	}

	/**
	 * 获取QQ Token
	 * 
	 */
	public String getQQToken() {
		return sp.getString("QQToken", "");
	}	
	
	
	
	/**
	 * Cleared to "" together with the other three QQ entries when a QQ unbind succeeds.
	 */
	public void setQQExpireTime(String QQExpireTime) {
		editor.putString("QQExpireTime", QQExpireTime);
		editor.commit();
	}

	/**
	 * 获取QQ 过期时间
	 * 
	 */
	public String getQQExpireTime() {
		return sp.getString("QQExpireTime", "");
	}	
	
	public void setVerifyType(String verifyType) {
		editor.putString("VerifyType", verifyType);
		editor.commit();
	}
	/**
	 * Empty when no verify type was saved.
	 */
	public String getVerifyType() {
		return sp.getString("VerifyType", "");
	}
	
	/**
	 * Reads the "ShopIds" key written by setShopIds below. The value is one string; any list
	 * structure inside it is up to the caller.
	 */
	public String geShopIds(){
		return sp.getString("ShopIds", "");
	}
	
	public void setShopIds(String shopIds){
		editor.putString("ShopIds", shopIds);
		editor.commit();
	}
}
