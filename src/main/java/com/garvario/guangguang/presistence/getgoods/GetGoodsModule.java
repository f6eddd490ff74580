/*
 * Parses the reply to payListItemCheck into isGetSuccess and message; parseData locates the
 * matching entry and parseGetGoods reads its DetailInfo object.
 */
package com.garvario.guangguang.presistence.getgoods;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetGoodsModule extends AbsModule {

    public boolean isGetSuccess = false;

    public String message="";

    @Override
    public void parseData() throws Exception {
        backJson = (JSONArray) result;

        try {

            for (int i = 0; i < backJson.length(); i++) {

                jsonObj = (JSONObject) backJson.get(i);
                if (jsonObj.getString("Act").equals("payListItemCheck")) {

                    // This reply keeps its status directly under DetailInfo, not under Content and
                    // Result as the other modules expect.
                    isGetSuccess = parseGetGoods(jsonObj.getJSONObject("DetailInfo"));
                }

            }
        } catch (Exception e) {
            throw e;
        }
    }

    private boolean parseGetGoods(JSONObject person) throws Exception {
        String  Status;
        try {
            Status = person.getString("StatusCode");
            message=person.getString("Message");
        } catch (Exception e) {
            throw e;
        }
        // Only a StatusCode of exactly 1 counts as success; 0 or any other text gives false, while
        // message is kept either way.
        return Status.equals("1") ? true : false;
    }
}
