/*
 * Builds the request that uploads one new shop information item. The constructor keeps the form
 * values, sets the inherited key and points the inherited editFileBody and editeCutFileBody at
 * fixed image paths under external storage. constructRequest then packs the text values into a
 * single informationInterface/uploadInfo parameter and stores the encoded result in requestData.
 * PhotoEditFragment may swap editeCutFileBody after construction, before the task runs.
 */
package com.garvario.guangguang.fragment.shopinfo;

import android.os.Environment;

import com.garvario.guangguang.module.network.AbsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

/*
 * 上传一条最新优惠action
 */
public class EditeAction extends AbsAction {
	String userID,shopID,loginToken,infoType,infoTitle,infoContent,beginTime,endTime;
	
	public EditeAction(String userID, String shopID, String loginToken,
			String infoType, String infoTitle, String beginTime,
			String endTime, String infoContent) {
		super();
		this.userID = userID;
		this.shopID = shopID;
		this.loginToken = loginToken;
		this.infoType = infoType;
		this.infoTitle = infoTitle;
		this.infoContent = infoContent;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.key = 4;
		// Each path is the external storage root joined to a fixed relative path, so both bodies
		// always refer to the same two file names.
		editFileBody = new FileBody(new File(Environment.getExternalStorageDirectory()+"/GuangGuang/photo/edit.jpg"));
		editeCutFileBody = new FileBody(new File(Environment.getExternalStorageDirectory()+"/GuangGuang/photo/editCut.jpg"));
		
	}
	
	@Override
	public void constructRequest() {
		 // beginTime and endTime are null when the fragment's dates were never confirmed, and they
		 // go into the map as null values.
		 HashMap<String,String> map=new HashMap<String,String>();
			map.put("DeviceID", "2");
			map.put("UserID", userID);
			map.put("LoginToken", loginToken);
			map.put("ShopID", shopID);
			map.put("InfoType", infoType);
			map.put("InfoTitle", infoTitle);
			map.put("BeginTime", beginTime);
			map.put("EndTime", endTime);
			map.put("InfoContent", infoContent);
		    String shopInfoDetailJson=constructJson(map);
		    
			// One parameter only, so the response carries a single uploadInfo entry for
			// EditeModule to read.
			Parameter shopInfoDetailParameter=new Parameter("informationInterface", "uploadInfo",shopInfoDetailJson);
		    
			
			List<Parameter> list=new ArrayList<AbsAction.Parameter>();
			list.add(shopInfoDetailParameter);
		

			requestData = constructMod(list);
		
	}
	
		
		

}
