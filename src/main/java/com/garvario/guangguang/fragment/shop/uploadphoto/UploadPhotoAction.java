/*
 * Builds the request for uploading one shop photo. The constructor stores the user, token, shop,
 * gallery and title and attaches an image file at a fixed path. constructRequest turns those
 * values into one JSON parameter set and stores it in requestData.
 */
package com.garvario.guangguang.fragment.shop.uploadphoto;

import android.os.Environment;

import com.garvario.guangguang.module.network.AbsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 商家图片action
 */
public class UploadPhotoAction extends AbsAction {

	String userID;
	String loginToken;
	String shopID;
	String GalleryID;
	String photoTitle;

	public UploadPhotoAction(String userID, String logintoken, String shopid,
			String GalleryID, String photoTitle) {
		this.userID = userID;
		this.loginToken = logintoken;
		this.shopID = shopid;
		this.GalleryID = GalleryID;
		this.photoTitle = photoTitle;
		key = 1;
		// The path is fixed, so the file sent is whatever image was last saved at that location,
		// whichever constructor arguments are passed.
		fileBody = new FileBody(new File(
				Environment.getExternalStorageDirectory()
						+ "/GuangGuang/photo/shop.jpg"));
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		map.put("ShopID", shopID);
		map.put("GalleryName", GalleryID);
		map.put("PhotoTitle", photoTitle);
		// Rank and Price are always sent, but always as empty strings.
		map.put("Rank", "");
		map.put("Price", "");
		String json = constructJson(map);

		Parameter parameter = new Parameter("galleryInterface",
				"uploadPhotoToShop", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		// requestData is only filled here, so constructRequest must run before the request data is
		// used. It wraps the single uploadPhotoToShop call in a one-item list.
		requestData = constructMod(list);
	}
}
