/*
 * Builds the request that deletes one message. The constructor points the action at the info
 * endpoint and stores the caller's identity and the message ID. constructRequest packs them into a
 * JSON parameter map, wraps it in a Parameter naming the DelUserInfoItem call, and stores the
 * result in requestData. constructRequest must run before the inherited request data is used.
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteInfoSelfAction extends AbsAction {
    private String userid;
    private String loginToken;
    private String deviceType;
    private String messageID;

    public DeleteInfoSelfAction(String userid, String loginToken, String deviceType, String messageID) {
        url = IConstants.INFO_URL;
        this.userid = userid;
        this.loginToken = loginToken;
        this.deviceType = deviceType;
        this.messageID = messageID;
    }

    @Override
    public void constructRequest() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserID", userid);
        params.put("LoginToken", loginToken);
        params.put("DeviceType", deviceType);
        params.put("MsgID", messageID);
        String jsonString = constructJson(params);
        // constructMod takes a list, so this single Parameter is wrapped in a one-element list.
        Parameter parameter = new Parameter("InfoCenterChapterAction", "DelUserInfoItem", jsonString);
        List<Parameter> parameters = new ArrayList<AbsAction.Parameter>();
        parameters.add(parameter);
        requestData = constructMod(parameters);
    }
}
