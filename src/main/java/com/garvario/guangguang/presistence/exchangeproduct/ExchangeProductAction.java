/*
 * Builds the request that redeems a product for points: the constructor takes the product, score,
 * token, user and product code values, and constructRequest sends them as one
 * productInterface/ExchageProduct_v2 call in requestData.
 */
package com.garvario.guangguang.presistence.exchangeproduct;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeProductAction  extends AbsAction{


    String LoginToken;
    String userID;
    String ProductID;
    String ProductCode;
    String ProductScore;
    /**
     * Argument order differs from field order: ProductID, ProductScore, LoginToken, userID, then
     * ProductCode, so callers must pass the values in exactly this sequence.
     */
    public ExchangeProductAction( String ProductID,String ProductScore,String LoginToken, String userID ,String ProductCode) {

        this.ProductCode=ProductCode;
        this.ProductID=ProductID;
        this.ProductScore=ProductScore;
        this.LoginToken = LoginToken;
        this.userID = userID;

    }


    @Override
    public void constructRequest() {

        String json = null;
        String mod = "productInterface";
        String act = "ExchageProduct_v2";

        HashMap<String, String> requestsMap = new HashMap<String, String>();

        // DeviceID is sent as the constant string 2 on every call.
        requestsMap.put("DeviceID", "2");
        requestsMap.put("ProductID", ProductID);
        requestsMap.put("ProductCode", ProductCode);
        requestsMap.put("ProductScore", ProductScore);
        requestsMap.put("UserID", userID);
        requestsMap.put("LoginToken", LoginToken);

        json = constructJson(requestsMap);
        Parameter params = new Parameter(mod, act, json);
        List<Parameter> parmList = new ArrayList<Parameter>();

        parmList.add(params);
        requestData = constructMod(parmList);
    }

}
