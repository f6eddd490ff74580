/*
 * Parses the reply to the Weibo bind request into a BindUser, which holds the status fields and a
 * SinaDetailInfo with the returned profile. On a Success status it also writes the user ID, sex
 * and Weibo fields into the SP_USER preferences, which is why it needs a Context. BindUser and
 * SinaDetailInfo are plain serializable holders that parseBindSina fills.
 */
package com.garvario.guangguang.fragment.comment;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.util.SharePrefenceUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindSinaModule extends AbsModule {
	public BindUser bindUser;
	JSONObject jsonObj;
	JSONArray jsonArray;
	/**
	 * Used only to open the SP_USER preferences after a successful bind.
	 */
	Context context;

	public BindSinaModule(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void parseData() throws Exception {
		// result is also stored in the inherited backJson. An empty array leaves bindUser
		// unchanged; otherwise bindUser is built from the Content of the array's first element.
		backJson = (JSONArray) result;
		try {
			for (int i = 0; i < backJson.length(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				jsonArray = (JSONArray) result;
				jsonObj = (JSONObject) jsonArray.get(0);
				this.bindUser = parseBindSina(jsonObj
						.getJSONObject("Content"));
			}
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Reads Result and then its DetailInfo, and returns a new BindUser on each call. Every field
	 * is read with getString, so any missing key throws JSONException before anything is saved,
	 * and that exception is rethrown.
	 */
	private BindUser parseBindSina(JSONObject person) throws Exception {
		SinaDetailInfo sinaDetailinfo = new SinaDetailInfo();
		BindUser bindUser = new BindUser();
		try {
			JSONObject stut = (JSONObject) person.get("Result");

			// detail
			JSONObject detail = stut.getJSONObject("DetailInfo");

			sinaDetailinfo.setUserID(detail.getString("UserID"));
			sinaDetailinfo.setSex(detail.getString("Sex"));
			sinaDetailinfo.setSinaWeiboNickName(detail
					.getString("SinaWeiboNickName"));
			sinaDetailinfo.setSinaWeiboToken(detail.getString("SinaWeiboToken"));
			sinaDetailinfo.setSinaWeiboExpireTime(detail
					.getString("SinaWeiboExpireTime"));
			sinaDetailinfo.setSinaWeiboUserID(detail
					.getString("SinaWeiboUserID"));

			// The four status strings are copied as received, with no check of their values.
			bindUser.setErrorCode(stut.getString("ErrorCode"));
			bindUser.setMessage(stut.getString("Message"));
			bindUser.setType(stut.getString("Type"));
			bindUser.setStatus(stut.getString("Status"));
			bindUser.setSinadetailinfo(sinaDetailinfo);

			// Only the exact, case-sensitive status "Success" triggers the save. The reply's Sex
			// field is stored as the user's sex. The keys read here were all read above already,
			// so this block cannot fail on a missing key.
			if ("Success".equals(stut.getString("Status"))) {
				SharePrefenceUtil sinaSP = new SharePrefenceUtil(context,
						IConstants.SP_USER);
				sinaSP.setUserID(detail.getString("UserID"));
				sinaSP.setUserSex(detail.getString("Sex"));
				sinaSP.setSinaWeiboUserID(detail.getString("SinaWeiboUserID"));
				sinaSP.setSinaWeiboNickName(detail
						.getString("SinaWeiboNickName"));
				sinaSP.setSinaWeiboToken(detail.getString("SinaWeiboToken"));
				sinaSP.setSinaWeiboExpireTime(detail
						.getString("SinaWeiboExpireTime"));
			}
			return bindUser;
		} catch (JSONException e) {
			throw e;
		}

	}

	/**
	 * Holder for one bind reply; as a non-static inner class, each instance refers to its
	 * enclosing BindSinaModule.
	 */
	public class BindUser implements Serializable {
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
	 * Profile returned in DetailInfo, with one field for each JSON key of the same name.
	 */
	public class SinaDetailInfo implements Serializable {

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
