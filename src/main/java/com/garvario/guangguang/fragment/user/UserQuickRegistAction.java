/*
 * Builds a single request that registers a device-based account and then logs into it. The device
 * serial is used as the LoginID, the DeviceSN and, when registering, the NickName. DeviceID,
 * RegionID and Password are fixed literals. The register Parameter is added before the login
 * Parameter, so constructMod receives them in that order, and the request goes to
 * IConstants.addressV2.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快速注册
 */
public class UserQuickRegistAction extends AbsAction {
    String deviceSN;
    String deviceModel;
    String oSVersion;
    String mobilePhone;

    public UserQuickRegistAction(String deviceSN, String deviceModel, String oSVersion, String mobilePhone) {
        // Setting url here sends this action to addressV2 instead of the address the base class
        // would use.
        url = IConstants.addressV2;
        this.deviceSN = deviceSN;
        this.deviceModel = deviceModel;
        this.oSVersion = oSVersion;
        this.mobilePhone = mobilePhone;
    }

    @Override
    public void constructRequest() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("LoginID", deviceSN);
        map.put("DeviceID", "2");
        map.put("RegionID", "D0101");
        map.put("Password", "123456");
        map.put("NickName", deviceSN);
        map.put("MobilePhone", mobilePhone);
        map.put("DeviceSN", deviceSN);
        map.put("DeviceModel", deviceModel);
        map.put("OSVersion", oSVersion);
        String registJson = constructJson(map);
        Parameter parameter = new Parameter("userInterface", "register", registJson);

        // The login map repeats the LoginID, Password, DeviceID and RegionID of the register map,
        // so the second call uses the credentials the first one just sent; NickName and
        // MobilePhone are left out.
        HashMap<String, String> loginmap = new HashMap<String, String>();
        loginmap.put("LoginID", deviceSN);
        loginmap.put("DeviceID", "2");
        loginmap.put("RegionID", "D0101");
        loginmap.put("Password", "123456");
        loginmap.put("DeviceSN", deviceSN);
        loginmap.put("DeviceModel", deviceModel);
        loginmap.put("OSVersion", oSVersion);
        String loginJson = constructJson(loginmap);
        Parameter parameter1 = new Parameter("userInterface", "login", loginJson);
        // List order sets call order: register is added first and login second.
        List<Parameter> list = new ArrayList<Parameter>();
        list.add(parameter);
        list.add(parameter1);
        requestData = constructMod(list);
    }
}
