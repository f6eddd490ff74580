/*
 * Builds the request body for unbinding a QQ account. The constructor keeps the user ID, login
 * token and QQ open ID. constructRequest adds DeviceID "2", turns the map into JSON, wraps it as
 * one Parameter for "userInterface"/"unbindQQ", and stores the result in requestData.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
* @Package: com.garvario.guangguang.fragment.user 
* @ClassName: UserUnBindQQAction 
* @Description: QQ解绑Action
 */
public class UserUnBindQQAction extends AbsAction {

	private String userID, loginToken, qQOpenID;
    public UserUnBindQQAction(String userID,String loginToken, String qQOpenID){
    	this.userID = userID;
        this.loginToken = loginToken;
        this.qQOpenID = qQOpenID;
    }
    
	@Override
	public void constructRequest() {
        HashMap<String, String> map = new HashMap<String, String>();
        // DeviceID is fixed here rather than taken from the caller.
        map.put("DeviceID", "2");     //设备类型
        map.put("UserID", userID);
        map.put("LoginToken", loginToken);
        map.put("QQOpenID", qQOpenID);
        	String loginJson = constructJson(map);
            Parameter parameter = new Parameter("userInterface", "unbindQQ", loginJson);
            List<Parameter> list = new ArrayList<Parameter>();
            list.add(parameter);
            requestData = constructMod(list);
            
	}

}
