/*
 * Parses the reply to the ExchangeCode call into isReceiveSuccess; parseData picks the entry whose
 * Act is ExchangeCode, and parserReceviceExChange checks that its Content Result Status is exactly
 * Success.
 */
package com.garvario.guangguang.presistence.receive;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveModule  extends AbsModule{

    /**
     * Defaults to false, so it stays false when no matching entry is found; a later matching entry
     * overwrites an earlier one.
     */
    public boolean isReceiveSuccess;
    @Override
    public void parseData() throws Exception {
        backJson = (JSONArray) result;

        try {
            for (int i = 0; i < backJson.length(); i++) {
                jsonObj = (JSONObject) backJson.get(i);
                if (jsonObj.getString("Act").equals("ExchangeCode")) {
                    isReceiveSuccess = parserReceviceExChange(jsonObj.getJSONObject("Content"));
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }





    private boolean parserReceviceExChange(JSONObject person) throws Exception {

        JSONObject stut;
        boolean result = false;

        if (null != person) {
            try {
                stut = (JSONObject) person.get("Result");
                result = stut.getString("Status").equals("Success") ? true : false;
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }
}
