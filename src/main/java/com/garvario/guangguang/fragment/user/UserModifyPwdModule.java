/*
 * Turns the server reply to a password change into a ModifyUserPW object. result must be a JSON
 * array whose first element holds Content.Result with ErrorCode, Message, Type and Status. These
 * are copied into the public user field, which the password fragment reads. Any JSON or cast error
 * is thrown out of parseData to the caller.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**修改用户登录密码**/
public class UserModifyPwdModule extends AbsModule {

    public ModifyUserPW user;

    JSONObject jsonObj;

    JSONArray jsonArray;

    /**
     * The context is accepted but not kept.
     */
    public UserModifyPwdModule(Context context) {


    }

    @Override
    public void parseData() throws Exception {
        try {
            // parserUserRgist writes into this field, so the object has to be created before that
            // call.
            user = new ModifyUserPW();
            jsonArray = (JSONArray) result;
            jsonObj = (JSONObject) jsonArray.get(0);
            user = parserUserRgist(jsonObj.getJSONObject("Content"));

        } catch (Exception e) {
            throw e;
        }
    }

    /** 修改密码分析器 **/
    private ModifyUserPW parserUserRgist(JSONObject userModifyPwd) throws Exception {
        try {

            // getJSONObject throws JSONException if Result is missing or not an object, and the
            // catch below passes it on.
            JSONObject stut = userModifyPwd.getJSONObject("Result");
            // An empty ErrorCode becomes ""; a missing key makes getString throw instead.
            if (stut.getString("ErrorCode") != null
                    && !"".equals(stut.getString("ErrorCode"))) {
                user.setErrorCode(stut
                        .getString("ErrorCode"));
            } else {
                user.setErrorCode("");
            }
            user.setMessage(stut.getString("Message"));
            user.setType(stut.getString("Type"));
            user.setStatus(stut.getString("Status"));

        } catch (JSONException e) {
            throw e;
        }
        return user;

    }

    /**
     * A non-static inner class, tied to its outer module instance.
     */
    public class ModifyUserPW {
        private String Type;
        private String Status;
        private String ErrorCode;
        private String Message;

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
