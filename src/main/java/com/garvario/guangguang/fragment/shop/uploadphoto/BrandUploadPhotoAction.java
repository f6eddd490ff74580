/*
 * Builds the request that adds one photo to a brand gallery. The constructor captures the user,
 * token, brand, gallery number and title, and attaches the image file. constructRequest later
 * turns those values into the JSON parameter list stored in requestData.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import android.os.Environment;

import com.garvario.guangguang.module.network.AbsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

public class BrandUploadPhotoAction extends AbsAction{
	
	String userID;
	String loginToken;
	String brandID;
	String GalleryID;
	String photoTitle;

	public BrandUploadPhotoAction(String userID, String loginToken,String brandID,String GalleryID,String photoTitle){
		this.userID = userID;
		this.loginToken = loginToken;
		this.brandID = brandID;
		this.GalleryID = GalleryID;
		this.photoTitle = photoTitle;
		key =1;
		// The File is only wrapped here. FileBody reads its contents when the multipart body is
		// written, so this fixed path under external storage must hold the photo by then.
		fileBody = new FileBody(new File(Environment.getExternalStorageDirectory() +"/GuangGuang/photo/shop.jpg"));
	}
	public void constructRequest() {
	//	请求参数
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("DeviceID","2");
				map.put("UserID",userID);
				map.put("LoginToken",loginToken);
				map.put("BrandID",brandID);
				// The gallery number from the fragment is sent under the GalleryName key. Rank and
				// Price below go out as empty strings rather than being left out.
				map.put("GalleryName",GalleryID);	// 类型
				map.put("PhotoTitle",photoTitle);  // 标题
				map.put("Rank","");		// 评分
				map.put("Price","");	// 价格
				String json = constructJson(map);
				// BrandUploadPhotoModule looks for this same method name in the Act field of the
				// reply.
				Parameter param=new Parameter("galleryInterface", "uploadPhotoToBrand", json);
				List<Parameter> list=new ArrayList<AbsAction.Parameter>();
				list.add(param);
				requestData=constructMod(list);
	}


}
