/*
 * Builds the request that asks the server whether a user ID and login token pair is still valid:
 * the constructor stores both values, and constructRequest packs them into a single
 * userInterface/checktoken call kept in requestData.
 */
package com.garvario.guangguang.presistence.checklogin;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckLoginTokenAction  extends AbsAction {

    String userID;
    String loginToken;



    public CheckLoginTokenAction(String userID, String loginToken) {
        this.userID = userID;
        this.loginToken = loginToken;
    }


    @Override
    public void constructRequest() {
        String json = null;
        String mod = "userInterface";
        String act = "checktoken";

        // Keys must match the server's field names exactly; a null userID or loginToken is still
        // put in the map, as a null value.
        HashMap<String, String> requestsMap = new HashMap<String, String>();

        requestsMap.put("UserID", userID);
        requestsMap.put("LoginToken", loginToken);

        json = constructJson(requestsMap);
        Parameter params = new Parameter(mod, act, json);
        List<Parameter> parmList = new ArrayList<Parameter>();

        parmList.add(params);
        requestData = constructMod(parmList);
    }

}
