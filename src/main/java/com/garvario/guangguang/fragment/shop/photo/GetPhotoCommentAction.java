/*
 * Builds the request that asks the comment interface for one photo's comments.
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetPhotoCommentAction extends AbsAction {

	String photoID;
    String loginToken;
    public GetPhotoCommentAction(String photoID,String loginToken) {
        this.photoID = photoID;
        this.loginToken = loginToken;
    }

    @Override
    public void constructRequest() {
        // Paging is fixed at page 1 with 50 per page, so at most the first 50 comments are asked
        // for. constructJson turns the map into one Parameter for getCommentListByPhoto, which
        // constructMod wraps and stores in requestData.
        HashMap<String, String> parameterData = new HashMap<String, String>();
        parameterData.put("DeviceID", "2");
        parameterData.put("PhotoID", photoID);
        parameterData.put("PageIndex", "1");
        parameterData.put("RefreshTime", "1900-1-1");
        parameterData.put("PageSize", "50");
        String personData = constructJson(parameterData);
        Parameter parameter = new Parameter("commentInterface",
                "getCommentListByPhoto", personData);
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(parameter);
        requestData = constructMod(parameters);
    }
}
