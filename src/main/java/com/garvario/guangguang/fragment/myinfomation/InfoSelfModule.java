/*
 * Turns the reply to the user info-list request into InfoManager objects. parseData expects result
 * to be a JSON array whose first element holds a DetailInfo object. parserInfo checks that
 * object's StatusCode and, when it is "1", maps each entry of the nested DetailInfo array to an
 * InfoManager. Callers read infoSelfManagerList after parseData returns.
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.shareclass.InfoManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoSelfModule extends AbsModule {
    public List<InfoManager> infoSelfManagerList;
    private JSONObject object;
    @Override
    public void parseData() throws Exception {
        backJson = (JSONArray) result;
        // Starts as an empty list and is replaced by the parsed list; any exception during parsing
        // is rethrown to the caller.
        infoSelfManagerList = new ArrayList<>();
        try {
            object = (JSONObject) backJson.get(0);
            infoSelfManagerList = parserInfo(object);
        } catch (Exception e) {
            throw e;
        }
    }

    private List<InfoManager> parserInfo(JSONObject json) throws Exception {
        List<InfoManager> infoList = new ArrayList<InfoManager>();
        if(json==null){
            // A null object gives null rather than an empty list, so the public list can end up
            // null.
            return null;
        }
        JSONObject infoJson = json.getJSONObject("DetailInfo");
        // Any status other than "1" returns the empty list without raising an error.
        if(infoJson.getString("StatusCode").equals("1")){
            try {
                JSONArray subArray = (JSONArray) infoJson.get("DetailInfo");
               // A zero-length array skips the loop and returns the empty list.
               if( !subArray.equals("") &&subArray.length()>0) {
                   for (int i = 0; i < subArray.length(); i++) {
                        // Each entry is cast to JSONObject, so an entry that is not an object
                        // throws ClassCastException. getString throws if any of the six keys is
                        // missing.
                        JSONObject subson = (JSONObject) subArray.opt(i);
                       InfoManager info = new InfoManager();
                        info.setId(subson.getString("ID"));
                        info.setMessage(subson.getString("Msg"));
                        info.setObjectType(subson.getString("ObjectType"));
                        info.setObjectID(subson.getString("ObjectID"));
                        info.setSendTime(subson.getString("SendTIme"));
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
