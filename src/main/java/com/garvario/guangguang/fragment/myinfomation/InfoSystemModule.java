package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.InfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoSystemModule extends AbsModule{
    private JSONObject jsonObj;
    public List<InfoManager> infoSystemManagerList;
    @Override
    public void parseData() throws Exception {
        backJson = (JSONArray) result;
        infoSystemManagerList = new ArrayList<>();
        try {
            jsonObj = (JSONObject) backJson.get(0);
            infoSystemManagerList = parserInfo(jsonObj);
        } catch (Exception e) {
            throw e;
        }
    }

    private List<InfoManager> parserInfo(JSONObject supper) throws Exception {
        List<InfoManager> orderList = new ArrayList<InfoManager>();
        if(supper==null){
            orderList=null;
            return orderList;
        }
        JSONObject infoJson = supper.getJSONObject("DetailInfo");
        if(infoJson.getString("StatusCode").equals("1")){
            try {
                JSONArray subArray = (JSONArray) infoJson.get("DetailInfo");
                if( !subArray.equals("") &&subArray.length()>0) {
                    for (int i = 0; i < subArray.length(); i++) {
                        JSONObject subson = (JSONObject) subArray.opt(i);
                        InfoManager order = new InfoManager();
                        order.setId(subson.getString("ID"));
                        order.setMessage(subson.getString("Msg"));
                        order.setObjectType(subson.getString("ObjectType"));
                        order.setObjectID(subson.getString("ObjectID"));
                        order.setSendTime(subson.getString("SendTime"));
                        order.setTitle(subson.getString("Title"));
                        orderList.add(order);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return orderList;
    }

}
