/*
 * Builds a registration request. constructRequest reads the line number, device ID, model and SDK
 * level from the device and packs them with the login ID and the generated password into a JSON
 * content string. It stores that string as one register call on userInterface in requestData. url
 * is fixed to IConstants.addressV2 at construction.
 */
package com.garvario.guangguang.fragment.user;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName UserRegistAction
 * 
 */
public class UserRegistAction extends AbsAction {

	private String loginID;
	/** The account's initial password: six random digits, shown to the user once registered. */
	public final String password = String.valueOf(100000 + new SecureRandom().nextInt(900000));
	private Context context;

	/**
	 * context must be able to supply the telephony service, since constructRequest fetches it;
	 * requestData is set only by constructRequest.
	 */
	public UserRegistAction(Context context,String loginID){
		this.context = context;
		this.loginID = loginID;
		url = IConstants.addressV2;
	}
	@Override
	public void constructRequest() {
		//取设备信息
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String MobilePhone = mTelephonyManager.getLine1Number();
		String deviceSN = mTelephonyManager.getDeviceId() ;
		String deviceModel= Build.MODEL;
		String OSVersion = Build.VERSION.SDK;
		// Content
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("DeviceID", "2");
		params.put("RegionID", "D0101");
		// The same password field is sent here and kept on the action for display. nextInt(900000)
		// gives 0 to 899999, so adding 100000 yields 100000 to 999999, always six digits.
		params.put("Password", password);
		params.put("LoginID", loginID);
		params.put("NickName", "");
		params.put("MobilePhone", MobilePhone);
		params.put("DeviceSN", deviceSN);
		params.put("DeviceModel", deviceModel);
		params.put("OSVersion", OSVersion);
		String registJson = constructJson(params);
		Parameter parameter = new Parameter("userInterface", "register", registJson);
		List<Parameter> cParams = new ArrayList<Parameter>();
		cParams.add(parameter);
		requestData = constructMod(cParams);
	}

}
