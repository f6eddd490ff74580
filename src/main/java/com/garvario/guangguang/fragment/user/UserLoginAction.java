/*
 * Builds the request for a username and password login. The constructor stores the context and
 * credentials, and constructRequest packs them with device details into JSON, wraps that as one
 * userInterface/login parameter and stores the result in requestData.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLoginAction extends AbsAction {
	private Context context;
	String loginname;
	String loginpassword;
    /**
     * Credentials are stored exactly as passed. The fragment trims them before calling this
     * constructor.
     */
    public UserLoginAction(Context context,String loginname,String loginpassword){
    	this.context = context;
    	this.loginname = loginname;
    	this.loginpassword = loginpassword;
    }
	@Override
	public void constructRequest() {
		// The context kept by the constructor is needed here to reach the telephony service.
		TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		mTelephonyManager.getLine1Number();                       //读取本机号码，结果未使用
		String DeviceID = "2";
		String RegionID = "D0101";                                   //RegionID(地区)
		String Password = loginpassword;                                    //密码
		String DeviceSN = mTelephonyManager.getDeviceId();         //设备序列号
		String DeviceModel = Build.MODEL;                         //设备型号
		String OSVersion = Build.VERSION.SDK;                     //OS版本号
		
		
		
			// HashMap accepts null values, so a null device ID is still put under DeviceSN.
			Map<String,String> loginmap = new HashMap<String,String>();
			
			loginmap.put("LoginID",loginname);
			loginmap.put("DeviceID",DeviceID);
			loginmap.put("RegionID",RegionID);
			loginmap.put("Password",Password);
			loginmap.put("DeviceSN",DeviceSN );
			loginmap.put("DeviceModel", DeviceModel);
			loginmap.put("OSVersion",OSVersion);
			String loginJson = constructJson(loginmap);
			
		
	
		// The login JSON is the third argument of a single Parameter. constructMod turns that
		// one-element list into requestData.
		Parameter parameter = new Parameter("userInterface","login",loginJson);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
