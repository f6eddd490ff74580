/*
 * Reads the server's reply to the checktoken call and records in isTokenValid whether the token
 * was accepted. parseData scans the reply array and hands the matching entry's Content object to
 * parserCheckLoginToken.
 */
package com.garvario.guangguang.presistence.checklogin;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckLoginTokenModule extends AbsModule {

    /**
     * Stays false when no entry in the reply has Act equal to checktoken; if several entries
     * match, the last one decides.
     */
    public boolean isTokenValid = false;

    @Override
    public void parseData() throws Exception {
        backJson = (JSONArray) result;

        try {

            for (int i = 0; i < backJson.length(); i++) {

                jsonObj = (JSONObject) backJson.get(i);
                if (jsonObj.getString("Act").equals("checktoken")) {

                    isTokenValid = parserCheckLoginToken(jsonObj.getJSONObject("Content"));
                }

            }
        } catch (Exception e) {
            throw e;
        }
    }

    private boolean parserCheckLoginToken(JSONObject person) throws Exception {

        JSONObject stut;
        boolean result = false;

        if (null != person) {
            try {
                stut = (JSONObject) person.get("Result");
                // Case-sensitive: only the exact text Success counts as valid, so success or any
                // other status yields false.
                result = stut.getString("Status").equals("Success") ? true : false;
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }


}
