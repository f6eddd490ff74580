/*
 * Builds the request body for unbinding a Sina Weibo account. The constructor keeps the user ID,
 * login token and Weibo user ID. constructRequest adds DeviceID "2", turns the map into JSON,
 * wraps it as one Parameter for "userInterface"/"unbindSinaWeibo", and stores it in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
* @Package: com.garvario.guangguang.fragment.user 
* @ClassName: UserUnBindSinaAction 
* @Description: 新浪微博解绑Action
 */
public class UserUnBindSinaAction extends AbsAction {

	private String userID, loginToken, sinaWeiboUserID;
    public UserUnBindSinaAction(String userID,String loginToken, String sinaWeiboUserID){
    	this.userID = userID;
        this.loginToken = loginToken;
        this.sinaWeiboUserID = sinaWeiboUserID;
    }
    
	@Override
	public void constructRequest() {
        HashMap<String, String> sinaloginmap = new HashMap<String, String>();
        // The device type is fixed here, matching the QQ unbind action.
        sinaloginmap.put("DeviceID", "2");     //设备类型
        sinaloginmap.put("UserID", userID);
        sinaloginmap.put("LoginToken", loginToken);
        sinaloginmap.put("SinaWeiboUserID", sinaWeiboUserID);
        	String loginJson = constructJson(sinaloginmap);
            Parameter parameter = new Parameter("userInterface", "unbindSinaWeibo", loginJson);
            List<Parameter> list = new ArrayList<Parameter>();
            list.add(parameter);
            requestData = constructMod(list);
            
	}

}
