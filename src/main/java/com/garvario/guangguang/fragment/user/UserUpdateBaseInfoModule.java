/*
 * Parses the server's reply to a profile update. parseData takes the first element of the
 * inherited result array and passes its "Content" object to parserUpdateRgist. That method copies
 * Status and Message from Content.Result into a UserInfo. For index 3 it also takes the email and
 * its verification flag from Result.DetailInfo. For any index other than 1 to 3 it takes the
 * mobile phone instead. In both of those cases it stores the values in UserInfo and in the SP_USER
 * preferences. The index should match the one given to UserUpdateBaseInfoAction, so the DetailInfo
 * keys read here are the ones the reply carries.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateBaseInfoModule extends AbsModule{
	
	JSONArray jsonArray;
	JSONObject jsonObj;
	UserInfo userInfo;
	JSONObject values;
	/**
	 * Uses the same meaning as the action's index: 1 and 2 read no details, 3 reads email, and
	 * anything else reads mobile phone.
	 */
	int index;
	
	private Context context;
	private UserSharePrefence user_sp;
	
	public UserUpdateBaseInfoModule(Context context, int index) {
		this.context = context;
		this.index = index;
	}
	
	
	

	@Override
	public void parseData() throws Exception {
		try {
			// result must already hold a JSONArray. A wrong type throws ClassCastException and an
			// empty array makes get(0) throw; both are rethrown to the caller.
			jsonArray = (JSONArray) this.result;
			// parserUpdateRgist fills this same instance and returns it, so the reassignment on
			// the next line keeps the same object.
			userInfo = new UserInfo();
			jsonObj = (JSONObject) jsonArray.get(0);
			userInfo = parserUpdateRgist(jsonObj.getJSONObject("Content"), index);
		} catch (Exception e) {
			throw e;
		}

	}
	
	private UserInfo parserUpdateRgist(JSONObject userRigist, int index) throws Exception {
		try {
			// A new preferences wrapper is opened on every parse.
			user_sp = new UserSharePrefence(context, IConstants.SP_USER);
			JSONObject stut = (JSONObject) userRigist.get("Result");
			userInfo.setStatus(stut.getString("Status"));
			userInfo.setMessage(stut.getString("Message"));
			// Sex and birthday edits record only Status and Message.
			if(index == 1 || index == 2){
				//编辑性别或生日不需要进行操作
			}else if(index == 3){
				//编辑邮箱修改
				JSONObject detail = stut.getJSONObject("DetailInfo");
				userInfo.setEmail(detail.getString("Email"));
				userInfo.setEmail_isVerified(detail.getString("IsVerified"));
				
				// Preferences are written only after both values have been read into UserInfo.
				user_sp.setUserEmail(detail.getString("Email"));
				user_sp.setUserEmailVerified(detail.getString("IsVerified"));
			}else{
				//编辑手机号修改
				JSONObject detail = stut.getJSONObject("DetailInfo");
				userInfo.setMobilePhone(detail.getString("MobilePhone"));
				userInfo.setMobilePhone_isVerified(detail.getString("IsVerified"));
				
				user_sp.setUserMobilePhone(detail.getString("MobilePhone"));
				user_sp.setUserMobilePhoneVerified(detail.getString("IsVerified"));
			}
			

		} catch (JSONException e) {
			throw e;
		}
		return userInfo;
	}
	
	/**
	 * Holds the parsed reply. The verification flags are kept as the strings the server sent.
	 */
	public class UserInfo{
		String Message;
		String status;
		String email;
		String email_isVerified;
		String MobilePhone;
		String MobilePhone_isVerified;
		
		public String getMessage() {
			return Message;
		}
		public void setMessage(String message) {
			this.Message = message;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getEmail_isVerified() {
			return email_isVerified;
		}
		public void setEmail_isVerified(String email_isVerified) {
			this.email_isVerified = email_isVerified;
		}
		public String getMobilePhone() {
			return MobilePhone;
		}
		public void setMobilePhone(String mobilePhone) {
			this.MobilePhone = mobilePhone;
		}
		public String getMobilePhone_isVerified() {
			return MobilePhone_isVerified;
		}
		public void setMobilePhone_isVerified(String mobilePhone_isVerified) {
			this.MobilePhone_isVerified = mobilePhone_isVerified;
		}
	}

}
