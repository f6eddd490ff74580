/*
 * Builds the payChapterAction/payListItemCheck request carrying a user's ID, login token, a type
 * and an exchange code; constructRequest stores the single call in requestData.
 */
package com.garvario.guangguang.presistence.getgoods;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetGoodsAction extends AbsAction{

    String userid;
    String loginToken;
    String type;
    String exchange_code;

    public GetGoodsAction(String userid, String loginToken,String type,String exchange_code) {
        // Unlike the other actions here, this one sets its own url, so the request goes to
        // IConstants.INFO_URL instead of the url left in AbsAction.
        url = IConstants.INFO_URL;
        this.userid = userid;
        this.loginToken = loginToken;
        this.type=type;
        this.exchange_code=exchange_code;
    }

    @Override
    public void constructRequest() {

        String json = null;
        String mod = "payChapterAction";
        String act = "payListItemCheck";

        HashMap<String, String> requestsMap = new HashMap<String, String>();

        // Type and Exchange_Code are sent exactly as given, with no check for null or empty
        // values.
        requestsMap.put("UserID", userid);
        requestsMap.put("LoginToken", loginToken);
        requestsMap.put("Type",type);
        requestsMap.put("Exchange_Code",exchange_code);

        json = constructJson(requestsMap);
        Parameter params = new Parameter(mod, act, json);
        List<Parameter> parmList = new ArrayList<Parameter>();

        parmList.add(params);
         requestData = constructMod(parmList);
    }
}
