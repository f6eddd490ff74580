/*
 * Builds the login request for the AbsAction base. The constructor keeps the credentials and sets
 * url to IConstants.LOGIN_URL. constructRequest packs the name, the password, a fixed device type,
 * the device model and the SDK level into a map, turns it into JSON with constructJson, wraps it
 * as one "User"/"Login" Parameter, and stores constructMod's result in requestData.
 */
package com.garvario.guangguang.fragment.login;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginInfoAction extends AbsAction {

	String loginname;
	String loginpassword;
	/**
	 * Kept only so that constructRequest can reach the telephony system service.
	 */
	private Context context;
	
	
	public LoginInfoAction(Context context,String loginname,String loginpassword) {
		this.context=context;
		this.url=IConstants.LOGIN_URL;
		this.loginname=loginname;
		this.loginpassword=loginpassword;
	}
	
	 
	@Override
	public void constructRequest(){
		
		TelephonyManager mTelephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber=mTelephonyManager.getLine1Number();
		String gsm=mTelephonyManager.getDeviceId();
		
		String phoneType= android.os.Build.MODEL;
		// Build.VERSION.SDK gives the API level as a string.
		String SDKversion = android.os.Build.VERSION.SDK;
		
		HashMap<String, String> loginmap=new HashMap<String, String>();
		loginmap.put("user_login_name", loginname);
		loginmap.put("user_pass",loginpassword);
		loginmap.put("devicetype", "2");
		loginmap.put("DeviceModel", phoneType);
		loginmap.put("OSVersion", SDKversion);
		
		String loginJson=constructJson(loginmap);
		Parameter parameter=new Parameter("User", "Login", loginJson);
		List<Parameter> list=new ArrayList<Parameter>();
		list.add(parameter);
		// requestData is set only here, so it stays unset until constructRequest has run.
		requestData=constructMod(list);
			
	}

   
}
