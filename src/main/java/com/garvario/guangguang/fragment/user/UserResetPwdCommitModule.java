/*
 * Parses the server's reply to a password-reset commit into a CommitVertifyCodeInfo held in
 * commitCode. parseData takes the first element of the response array, reads its Content object
 * and hands it to the parser. The parser copies ErrorCode, Message, Type and Status from the
 * nested Result object. Any parsing error is rethrown to the caller.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPwdCommitModule extends AbsModule {
	public CommitVertifyCodeInfo commitCode;
	JSONArray jsonArray;
	JSONObject jsonObj;

	@Override
	public void parseData() throws Exception {
		try {
			// Must run before the parser, because the parser writes into this field instead of
			// creating its own object.
			commitCode = new CommitVertifyCodeInfo();
			jsonArray = (JSONArray) result;
			jsonObj = (JSONObject) jsonArray.get(0);
			commitCode = parserUserResetPwdCommit(jsonObj
					.getJSONObject("Content"));
		} catch (Exception e) {
			throw e;
		}

	}

	private CommitVertifyCodeInfo parserUserResetPwdCommit(
			JSONObject userResetPwd) throws Exception {

		try {
			JSONObject stut = (JSONObject) userResetPwd.get("Result");
			// An empty ErrorCode is stored as an empty string. For Content
			// {"Result":{"ErrorCode":"","Status":"Success",...}}, the fragment then sees status
			// Success with an empty error code.
			if (stut.getString("ErrorCode") == null
					|| "".equals(stut.getString("ErrorCode"))) {
				commitCode.setErrorCode("");
			} else {
				commitCode.setErrorCode(stut.getString("ErrorCode"));
			}

			commitCode.setMessage(stut.getString("Message"));
			commitCode.setType(stut.getString("Type"));
			commitCode.setStatus(stut.getString("Status"));
		} catch (JSONException e) {
			throw e;
		}

		return commitCode;
	}

	public class CommitVertifyCodeInfo {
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
