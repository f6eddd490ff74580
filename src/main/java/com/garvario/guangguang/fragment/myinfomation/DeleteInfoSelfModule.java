/*
 * Reads the delete reply: parseData takes the first element of the JSONArray result and sets
 * isDelete to true only when its DetailInfo object has StatusCode "1".
 */
package com.garvario.guangguang.fragment.myinfomation;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteInfoSelfModule extends AbsModule {
    private JSONObject jsonObject;
    public boolean isDelete = false;

    @Override
    public void parseData() throws Exception {
        // A result that is not a JSONArray fails this cast with ClassCastException, and an empty
        // array makes get(0) throw, leaving isDelete false.
        backJson = (JSONArray) result;
        try {
            jsonObject = (JSONObject) backJson.get(0);
            parserInfo(jsonObject);
        } catch (Exception e) {
            throw e;
        }

    }

    private boolean parserInfo(JSONObject jsonObject) throws Exception {
        boolean flag = false;
        if (jsonObject != null) {
            JSONObject infoJsonObject = jsonObject.getJSONObject("DetailInfo");
            String statusCode = infoJsonObject.getString("StatusCode");
            if (!statusCode.equals("1"))
                isDelete = false;
            else isDelete = true;
            flag = isDelete;
        }
        return flag;
    }
}
