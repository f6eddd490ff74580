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
        HashMap<String, String> sinaloginmap = new HashMap<String, String>();
        sinaloginmap.put("DeviceID", "2");     //设备类型
        sinaloginmap.put("UserID", userID);
        sinaloginmap.put("LoginToken", loginToken);
        sinaloginmap.put("QQOpenID", qQOpenID);
        	String loginJson = constructJson(sinaloginmap);
            Parameter parameter = new Parameter("userInterface", "unbindQQ", loginJson);
            List<Parameter> list = new ArrayList<Parameter>();
            list.add(parameter);
            requestData = constructMod(list);
            
	}

}
