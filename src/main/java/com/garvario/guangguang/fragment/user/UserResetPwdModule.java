/*
 * Parses the reply to a verification-code request into a RequsetVertifyCodeInfo held in
 * getVertifyCode. parseData takes the first element of the response array and its Content object.
 * The parser copies ErrorCode, Message, Type and Status from the nested Result object, and CheckSn
 * and NowTime from Result's DetailInfo when they are present. Parsing errors are rethrown.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserResetPwdModule extends AbsModule {
	public RequsetVertifyCodeInfo getVertifyCode;
	JSONArray jsonArray;
	JSONObject jsonObj;

	@Override
	public void parseData() throws Exception {
		try {
			// Created before parsing, because the parser fills this field instead of making its
			// own object.
			getVertifyCode = new RequsetVertifyCodeInfo();
			jsonArray = (JSONArray) result;
			jsonObj = (JSONObject) jsonArray.get(0);
			getVertifyCode = parserUserResetPwd(jsonObj
					.getJSONObject("Content"));
		} catch (Exception e) {
			throw e;
		}
	}

	private RequsetVertifyCodeInfo parserUserResetPwd(JSONObject userResetPwd)
			throws Exception {
		try {
			JSONObject stut = (JSONObject) userResetPwd.get("Result");
			getVertifyCode.setErrorCode(stut.getString("ErrorCode"));
			getVertifyCode.setMessage(stut.getString("Message"));
			getVertifyCode.setType(stut.getString("Type"));
			getVertifyCode.setStatus(stut.getString("Status"));
			// DetailInfo is optional, and its two values are set only together. If either CheckSn
			// or NowTime is missing, both stay null and the fragment then stores a null code.
			if (stut.has("DetailInfo")) {
				JSONObject detail = stut.getJSONObject("DetailInfo");
				if (detail.has("CheckSn") && detail.has("NowTime")) {
					getVertifyCode.setCheckSn(detail.getString("CheckSn"));
					getVertifyCode.setNowTime(detail.getString("NowTime"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return getVertifyCode;
	}

	public class RequsetVertifyCodeInfo {
		private String ErrorCode;
		private String Message;
		private String Type;
		private String Status;
		private String CheckSn;
		private String NowTime;

		public String getNowTime() {
			return NowTime;
		}

		public void setNowTime(String nowTime) {
			NowTime = nowTime;
		}

		public String getCheckSn() {
			return CheckSn;
		}

		public void setCheckSn(String checkSn) {
			CheckSn = checkSn;
		}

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
