/*
 * Builds the productInterface/ExchangeCode request that submits an exchange code and a product
 * code on behalf of a logged-in user; constructRequest stores the single call in requestData.
 */
package com.garvario.guangguang.presistence.receive;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiveAction  extends AbsAction{

    String userID;
    String loginToken;
    String exchangCode;
    String productCode;
    public ReceiveAction( String userID, String loginToken,String exchangCode,String productCode) {

        this.userID = userID;
        this.loginToken = loginToken;
        this.exchangCode=exchangCode;
        this.productCode=productCode;

    }


    @Override
    public void constructRequest() {
        String json = null;
        String mod = "productInterface";
        String act = "ExchangeCode";

        HashMap<String, String> requestsMap = new HashMap<String, String>();

        // DeviceID is the same constant 2 that ExchangeProductAction sends, and the exchange code
        // goes under the key ExchageCode, not under the field's spelling.
        requestsMap.put("DeviceID", "2");
        requestsMap.put("UserID", userID);
        requestsMap.put("LoginToken", loginToken);
        requestsMap.put("ExchageCode", exchangCode);
        requestsMap.put("ProductCode", productCode);

        json = constructJson(requestsMap);
        Parameter params = new Parameter(mod, act, json);
        List<Parameter> parmList = new ArrayList<Parameter>();

        parmList.add(params);
        requestData = constructMod(parmList);
    }
}
