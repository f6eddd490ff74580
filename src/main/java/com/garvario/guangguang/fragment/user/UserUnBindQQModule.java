/*
 * Reads the server's reply to a QQ unbind into an UnBindQQUser. When Status is "Success", it
 * blanks the locally stored QQ open ID, expiry, nickname and token. parseData expects this.result
 * to be a JSON array whose first element holds a "Content" object containing "Result". A missing
 * piece or a wrong type throws, and the exception reaches the caller unchanged.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Package: com.garvario.guangguang.fragment.user 
* @ClassName: UserUnBindQQModule 
* @Description:解绑QQ Module
*/
public class UserUnBindQQModule extends AbsModule{
	private UserSharePrefence user_sp;
	JSONObject jsonObj;
	JSONObject values;
	public UnBindQQUser unbindUser;
	JSONArray jsonArray;
	private Context context = null;

	public UserUnBindQQModule(Context cx) {
		context = cx;
	}

	@Override
	public void parseData() throws Exception {
		try {
			// Created before parsing because parserBindUserRgist writes through user_sp and fills
			// the unbindUser instance made on the next line.
			user_sp = new UserSharePrefence(context, IConstants.SP_USER);
			unbindUser = new UnBindQQUser();
			jsonArray = (JSONArray) this.result;
			// An empty array makes get(0) throw JSONException.
			jsonObj = (JSONObject) jsonArray.get(0);
			// parserBindUserRgist fills and returns that same instance, so this assignment keeps
			// it.
			unbindUser = parserBindUserRgist(jsonObj.getJSONObject("Content"));
		} catch (Exception ex) {
			throw ex;
		}
	}
	/***
	 * 
	 * 方法描述 解析解绑结果，成功时清除本地QQ信息
	 * @param unbind
	 * @return
	 * @throws Exception
	 */
	private UnBindQQUser parserBindUserRgist(JSONObject unbind) throws Exception {
		try {
			// The cast throws ClassCastException if "Result" is not an object. getString throws
			// JSONException if any of the four fields is absent, and then no local data is
			// cleared.
			JSONObject stut = (JSONObject) unbind.get("Result");
			unbindUser.setErrorCode(stut.getString("ErrorCode"));
			unbindUser.setMessage(stut.getString("Message"));
			unbindUser.setType(stut.getString("Type"));
			unbindUser.setStatus(stut.getString("Status"));
			//判断解绑是否成功
			if("Success".equals(stut.getString("Status"))){
				// Stores empty strings rather than removing keys, so the QQ getters afterwards
				// return "". Any other Status leaves the stored values as they were.
				user_sp.setQQOpenID("");
				user_sp.setQQExpireTime("");
				user_sp.setQQNickName("");
				user_sp.setQQToken("");
			}
		} catch (JSONException e) {
			throw e;
		}
		return unbindUser;
	}

	public class UnBindQQUser {
		private String ErrorCode;
		private String Message;
		private String Type;
		private String Status;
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
		
	}

}
