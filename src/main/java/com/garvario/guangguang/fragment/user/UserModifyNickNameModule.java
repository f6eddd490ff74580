/*
 * Turns the server reply to a nickname change into a ModifyNickName object. The inherited result
 * must be a JSON array whose first element holds Content.Result with ErrorCode, Message, Type and
 * Status strings. These are copied into modifynickname, the public field that the fragment reads
 * from the result map. A missing key or wrong type makes the JSON calls throw, and parseData
 * passes the exception on.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

// 修改昵称分析
public class UserModifyNickNameModule extends AbsModule {

    public ModifyNickName modifynickname;

    JSONObject jsonObj;

    JSONArray jsonArray;

    /**
     * The context is accepted but not kept.
     */
    public UserModifyNickNameModule(Context context) {


    }

    @Override
    public void parseData() throws Exception {
        try {
            // The object must exist before parserNickName runs, because the parser fills this
            // field rather than a local and would otherwise hit a null reference.
            modifynickname = new ModifyNickName();
            jsonArray = (JSONArray) result;
            jsonObj = (JSONObject) jsonArray.get(0);
            modifynickname = parserNickName(jsonObj.getJSONObject("Content"));

        } catch (Exception e) {
            throw e;
        }
    }

    /** 修改昵称分析器 **/
    private ModifyNickName parserNickName(JSONObject nickNameJson) throws Exception {
        try {

            JSONObject stut = (JSONObject) nickNameJson.get("Result");
            // An empty ErrorCode is stored as ""; a missing ErrorCode key makes getString throw
            // before this test completes.
            if (stut.getString("ErrorCode") != null
                    && !"".equals(stut.getString("ErrorCode"))) {
                modifynickname.setErrorCode(stut
                        .getString("ErrorCode"));
            } else {
                modifynickname.setErrorCode("");
            }
            modifynickname.setMessage(stut.getString("Message"));
            modifynickname.setType(stut.getString("Type"));
            modifynickname.setStatus(stut.getString("Status"));

        } catch (Exception e) {
            throw e;
        }
        return modifynickname;

    }

    /**
     * A non-static inner class, so each instance belongs to an outer module.
     */
    public class ModifyNickName {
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
