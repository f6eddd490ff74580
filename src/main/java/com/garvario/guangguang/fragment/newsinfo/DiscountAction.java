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
        parames.put("DeviceID", "2");
        parames.put("InfoID", InfoID);
        String catParame = this.constructJson(parames);
        Parameter catParameter = new Parameter("informationInterface", "getInfoDetail", catParame);
        List<Parameter> catPsl = new ArrayList<Parameter>();
        catPsl.add(catParameter);
        this.requestData = this.constructMod(catPsl);
    }
}
