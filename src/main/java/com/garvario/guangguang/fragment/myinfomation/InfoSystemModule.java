/*
 * Parses the reply to the system info-list request into InfoManager objects. parseData casts
 * result to a JSON array and takes its first element. parserInfo reads that element's DetailInfo
 * object and, when StatusCode is "1", maps each entry of the nested DetailInfo array to an
 * InfoManager. infoSystemManagerList holds the outcome once parseData returns.
 */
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
        // The empty list stays in place if get or the cast throws, because the exception is
        // rethrown before reassignment.
        infoSystemManagerList = new ArrayList<>();
        try {
            jsonObj = (JSONObject) backJson.get(0);
            infoSystemManagerList = parserInfo(jsonObj);
        } catch (Exception e) {
            throw e;
        }
    }

    private List<InfoManager> parserInfo(JSONObject reply) throws Exception {
        List<InfoManager> infoList = new ArrayList<InfoManager>();
        if(reply==null){
            // A null reply yields null, not an empty list.
            return null;
        }
        JSONObject infoJson = reply.getJSONObject("DetailInfo");
        // Only status "1" is parsed; any other status gives the empty list.
        if(infoJson.getString("StatusCode").equals("1")){
            try {
                JSONArray subArray = (JSONArray) infoJson.get("DetailInfo");
                // For example, a zero-length array skips the loop and leaves infoList empty.
                if( !subArray.equals("") &&subArray.length()>0) {
                    for (int i = 0; i < subArray.length(); i++) {
                        // Each entry must be a JSONObject or the cast throws. getString throws if
                        // any of the six keys is absent.
                        JSONObject subson = (JSONObject) subArray.opt(i);
                        InfoManager info = new InfoManager();
                        info.setId(subson.getString("ID"));
                        info.setMessage(subson.getString("Msg"));
                        info.setObjectType(subson.getString("ObjectType"));
                        info.setObjectID(subson.getString("ObjectID"));
                        info.setSendTime(subson.getString("SendTime"));
                        info.setTitle(subson.getString("Title"));
                        infoList.add(info);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return infoList;
    }

}
