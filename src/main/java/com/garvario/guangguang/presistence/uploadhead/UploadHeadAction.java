/*
 * Prepares an avatar upload. The constructor attaches the head image file as a FileBody and sets
 * key to 2. constructRequest then adds a userInterface/editUserPicture call carrying the user's ID
 * and login token as JSON.
 */
package com.garvario.guangguang.presistence.uploadhead;

import android.os.Environment;

import com.garvario.guangguang.module.network.AbsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

public class UploadHeadAction extends AbsAction{

    String userID;
    String loginToken;

    public UploadHeadAction(String userID,String loginToken){
        super();
        this.userID=userID;
        this.loginToken=loginToken;
        this.key=2;
        // The path is fixed to head.jpg under GuangGuang/user on external storage and is resolved
        // when the action is created; the file's existence is not checked here.
        this.fileBody=new FileBody(new File(Environment.getExternalStorageDirectory()+"/GuangGuang/user/head.jpg"));
    }

    @Override
    public void constructRequest() {
        Parameter mUploadHead;
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("UserID",userID);
        map.put("LoginToken",loginToken);
        String mJSonString=constructJson(map);
        mUploadHead=new Parameter("userInterface","editUserPicture",mJSonString);
        List<Parameter> list=new ArrayList<Parameter>();
        list.add(mUploadHead);
        requestData=constructMod(list);
    }

}
