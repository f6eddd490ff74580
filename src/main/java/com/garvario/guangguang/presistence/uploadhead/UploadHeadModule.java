/*
 * Parses the reply to an editUserPicture call into a success flag and the new picture URL.
 * parseData finds the entry with that Act and passes its Content to parserUpLoadImage.
 */
package com.garvario.guangguang.presistence.uploadhead;

import com.garvario.guangguang.module.network.AbsModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadHeadModule extends AbsModule {

    public boolean isUploadSuccess=false;
    public String headurl;
    @Override
    public void parseData() throws Exception {
        String sortOfAct;
        backJson=(JSONArray)result;
        try{
            for(int i=0;i<backJson.length();i++){
                jsonObj=(JSONObject)backJson.get(i);
                sortOfAct=jsonObj.getString("Act");
                if(sortOfAct.equals("editUserPicture")){
                    isUploadSuccess=parserUpLoadImage(jsonObj.getJSONObject("Content"));
                }
            }
        }catch(Exception e){
            throw e;
        }

    }
    private boolean parserUpLoadImage(JSONObject Content) throws Exception{
        JSONObject mJResult;
        JSONObject mJDetailInfo;
        String status;
        try{
            if(Content!=null){
                mJResult=(JSONObject)Content.get("Result");
                mJDetailInfo=mJResult.getJSONObject("DetailInfo");
                // PictureUrl is read before Status, so headurl is set whenever DetailInfo is
                // present, even if Status is not "Success"; a reply without DetailInfo throws
                // instead of returning false.
                headurl=mJDetailInfo.getString("PictureUrl");
                status = mJResult.getString("Status");
                if(status.equals("Success")){
                    return true;
                }
            }
            // Reached for null Content or any Status other than "Success", e.g. "Failed" gives
            // false.
            return false;
        }catch(Exception e){
            throw e;
        }
    }
}
