/*
 * Builds the request for one information item's detail, keyed by the id given to the constructor.
 * It calls getInfoDetail on informationInterface with a single JSON Parameter stored in
 * requestData.
 */
package com.garvario.guangguang.fragment.newsinfo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscountAction extends AbsAction {
    public DiscountAction(String infoID)
    {
        this.InfoID=infoID;
    }
    String InfoID;
    @Override
    public void constructRequest() {
        HashMap<String, String> parames = new HashMap<String, String>();
        // The device id is always the fixed string "2", not a value supplied by the caller.
        parames.put("DeviceID", "2");
        parames.put("InfoID", InfoID);
        String json = this.constructJson(parames);
        Parameter parameter = new Parameter("informationInterface", "getInfoDetail", json);
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(parameter);
        this.requestData = this.constructMod(parameters);
    }
}
