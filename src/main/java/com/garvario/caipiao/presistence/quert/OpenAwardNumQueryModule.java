/*
 * Parses the winning-numbers response into an OpenAwardNumQueryInfo. parseData scans the top-level
 * JSON array for elements whose Act is OpenAwardNumQuery and passes each one's DetailInfo array to
 * parseOpenAwardNumQuery. That method builds one item per entry, in array order. Callers read info
 * afterwards and must expect it to be null.
 */
package com.garvario.caipiao.presistence.quert;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:开奖号码下行
 */
public class OpenAwardNumQueryModule extends AbsModule {

    public OpenAwardNumQueryInfo info;
    public boolean isSuccess = false;

    @Override
    public void parseData() throws Exception {
        try {
            backJson = (JSONArray) result;
            for (int i = 0; i < backJson.size(); i++) {
                jsonObj = (JSONObject) backJson.get(i);
                // A missing Act key makes equals throw NullPointerException, which is rethrown and
                // ends the parse.
                if (jsonObj.getString("Act").equals("OpenAwardNumQuery")) {
                    // getJSONArray returns null when DetailInfo is absent; the guard in the parser
                    // turns that into a no-op.
                    parseOpenAwardNumQuery(jsonObj.getJSONArray("DetailInfo"));
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * desc:开奖号码列表
     */
    private void parseOpenAwardNumQuery(JSONArray jsonArray) throws Exception {
        try {
            // A null or empty array leaves info untouched, so info stays null when no earlier
            // match filled it, or keeps the previous match's data.
            if(jsonArray!=null&&jsonArray.size()>0){
                info = new OpenAwardNumQueryInfo();
                List<OpenAwardNumQueryItemInfo> list = new ArrayList<OpenAwardNumQueryItemInfo>();
                JSONObject obj;
                OpenAwardNumQueryItemInfo openAwardNumQueryInfo;
                // Logs the entry count to the debug log before the items are built.
                Log.d("size  is==>",jsonArray.size()+"");
                for (int i = 0; i < jsonArray.size(); i++) {
                    obj = jsonArray.getJSONObject(i);
                    openAwardNumQueryInfo = new OpenAwardNumQueryItemInfo();
                    openAwardNumQueryInfo.setDesc(obj.getString(OpenAwardNumQueryItemInfo.DESC));
                    openAwardNumQueryInfo.setFirstprize(obj.getString(OpenAwardNumQueryItemInfo.FIRSTPRIZE));
                    openAwardNumQueryInfo.setIcon(obj.getString(OpenAwardNumQueryItemInfo.ICON));
                    openAwardNumQueryInfo.setIssueid(obj.getString(OpenAwardNumQueryItemInfo.ISSUEID));
                    openAwardNumQueryInfo.setLotteryid(obj.getString(OpenAwardNumQueryItemInfo.LOTTERYID));
                    openAwardNumQueryInfo.setOpenawardtime(obj.getString(OpenAwardNumQueryItemInfo.OPENAWARDTIME));
                    openAwardNumQueryInfo.setOpennum(obj.getString(OpenAwardNumQueryItemInfo.OPENNUM));
                    openAwardNumQueryInfo.setPool(obj.getString(OpenAwardNumQueryItemInfo.POOL));
                    openAwardNumQueryInfo.setThreeprize(obj.getString(OpenAwardNumQueryItemInfo.THREEPRIZE));
                    openAwardNumQueryInfo.setTwoprize(obj.getString(OpenAwardNumQueryItemInfo.TWOPRIZE));

                    list.add(openAwardNumQueryInfo);
                }
                info.setList(list);
            }
        } catch (Exception e) {
            throw e;
        }
    }

}
