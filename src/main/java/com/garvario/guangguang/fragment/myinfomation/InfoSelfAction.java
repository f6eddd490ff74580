/*
 * Builds the request for one page of the user's own info-center messages. The constructor stores
 * the user id, login token, device type and paging values as strings, and points the request at
 * IConstants.INFO_URL. constructRequest then packs those values into a JSON string, wraps it in
 * one Parameter for the GetUserInfoList call and stores the result in requestData. requestData is
 * only filled once constructRequest has run.
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoSelfAction extends AbsAction {

    private String userid;
    private String loginToken;
    private String deviceType;
    private String pageIndex;
    private String pageSize;
    public InfoSelfAction(String userid,String loginToken,String deviceType,String pageIndex,String pageSize)
    {
        this.url = IConstants.INFO_URL;
        this.userid=userid;
        this.loginToken=loginToken;
        this.deviceType=deviceType;
        this.pageIndex=pageIndex;
        this.pageSize=pageSize;
    }
    @Override
    public void constructRequest() {
        // Map keys are the field names the service reads, with the capitals as written here.
        HashMap<String, String> parames = new HashMap<String, String>();
        parames.put("UserID",userid);
        parames.put("LoginToken", loginToken);
        parames.put("DeviceType", deviceType);
        parames.put("PageIndex", pageIndex);
        parames.put("PageSize", pageSize);

        String json = this.constructJson(parames);
        // The first two arguments name the server-side action and method, and the third carries
        // the JSON body.
        Parameter parameter = new Parameter("InfoCenterChapterAction", "GetUserInfoList", json);
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(parameter);
        this.requestData = this.constructMod(parameters);
    }
}
