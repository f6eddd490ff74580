/*
 * Builds the request for changing the login password. The user id, login token and old and new
 * passwords go into a map, which is turned into JSON and wrapped in one Parameter naming
 * userInterface and editUserPassword. constructMod turns the one-item list into requestData, which
 * the task sends.
 */
package com.garvario.guangguang.fragment.user;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**修改用户登录密码**/
public class UserModifyPwdAction extends AbsAction {
    private String userID;
    private String userToken;
    private String oldPwd;
    private String newPwd;

    /**
     * The fragment passes both passwords already trimmed; this class adds no checks of its own.
     */
    public UserModifyPwdAction(String userID, String userToken, String oldPwd, String newPwd) {
        this.userID = userID;
        this.userToken = userToken;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
    }

    @Override
    public void constructRequest() {
        HashMap<String, String> modifyPwdmap = new HashMap<String, String>();
        modifyPwdmap.put("UserID", userID);
        modifyPwdmap.put("LoginToken", userToken);
        modifyPwdmap.put("OldPassword", oldPwd);
        modifyPwdmap.put("NewPassword", newPwd);
        String loginJson = constructJson(modifyPwdmap);
        Parameter parameter = new Parameter("userInterface", "editUserPassword", loginJson);
        List<Parameter> list = new ArrayList<Parameter>();
        list.add(parameter);
        requestData = constructMod(list);
    }
}
