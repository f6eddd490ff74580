/*
 * Holds Sina Weibo login credentials and profile fields for one request. constructRequest puts
 * them in a string map together with fixed DeviceID and RegionID values. constructJson turns the
 * map into JSON, which becomes the single "sinaWeiboLogin" parameter of "userInterface". The
 * output of constructMod is stored in requestData. constructRequest reads only fields set by the
 * constructor, so it needs nothing else to run first.
 */
package com.garvario.guangguang.fragment.user;

import android.os.Environment;

import com.garvario.guangguang.module.network.AbsAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;

public class UserLoginSinaAction extends AbsAction {
	public UserLoginSinaAction(String sinaWeiboUserID, String sinaWeiboToken,
			String sinaWeiboExpireTime, String userNickName, String userSex,
			String userBirthday, String userEmail, String userMobilePhone,
			String deviceSN, String deviceModel, String oSVersion) {
		super();
		this.sinaWeiboUserID = sinaWeiboUserID;
		this.sinaWeiboToken = sinaWeiboToken;
		this.sinaWeiboExpireTime = sinaWeiboExpireTime;
		this.userNickName = userNickName;
		this.userSex = userSex;
		this.userBirthday = userBirthday;
		this.userEmail = userEmail;
		this.userMobilePhone = userMobilePhone;
		this.deviceSN = deviceSN;
		this.deviceModel = deviceModel;
		this.oSVersion = oSVersion;
		// key is set to 3, and fileBody points at GuangGuang/user/head.jpg on external storage.
		// constructRequest reads neither of them.
		this.key = 3;
		this.fileBody = new FileBody(new File(Environment.getExternalStorageDirectory()+"/GuangGuang/user/head.jpg"));
	}

	private String sinaWeiboUserID;
	private String sinaWeiboToken;
	private String sinaWeiboExpireTime;
	private String userNickName;
	private String userSex;
	private String userBirthday;
	private String userEmail;
	private String userMobilePhone;
	private String deviceSN;
	private String deviceModel;
	private String oSVersion;

	@Override
	public void constructRequest() {

		// The map keys are the field names sent to the server. A null argument goes into the map
		// as a null value, and constructJson decides how it is written.
		HashMap<String, String> registmap = new HashMap<String, String>();
		registmap.put("DeviceID", "2");
		registmap.put("RegionID", "D0101");
		registmap.put("SinaWeiboUserID", sinaWeiboUserID);
		registmap.put("SinaWeiboToken", sinaWeiboToken);
		registmap.put("sinaWeiboExpireTime", sinaWeiboExpireTime);
		registmap.put("UserNickName", userNickName);
		registmap.put("UserSex", userSex);
		registmap.put("UserBirthday", userBirthday);
		registmap.put("UserEmail", userEmail);
		registmap.put("UserMobilePhone", userMobilePhone);
		registmap.put("DeviceSN", deviceSN);
		registmap.put("DeviceModel", deviceModel);
		registmap.put("OSVersion", oSVersion);
		String loginJson = constructJson(registmap);
		Parameter para = new Parameter("userInterface", "sinaWeiboLogin",
				loginJson);
		// The list holds exactly one parameter, so constructMod builds a single sinaWeiboLogin
		// call.
		List<Parameter> paralist = new ArrayList<Parameter>();
		paralist.add(para);
		requestData = constructMod(paralist);
	}

}
