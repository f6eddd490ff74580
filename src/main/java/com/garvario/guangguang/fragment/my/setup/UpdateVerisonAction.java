/*
 * Builds the check-update request: a map holding DeviceID "2" and the app's version name is turned
 * into JSON, wrapped as a single systemInterface/checkUpdate Parameter, and the list is stored in
 * requestData through constructMod.
 */
package com.garvario.guangguang.fragment.my.setup;

import android.content.Context;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.belnenix.cloudposlib.util.AppUtil;

public class UpdateVerisonAction extends AbsAction {
	Context context;

	public UpdateVerisonAction(Context context){
		this.context = context;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> content = new HashMap<String, String>();
		content.put("DeviceID", "2");
		content.put("ClientVersion", AppUtil.getAppVersionName(context));
		String json = this.constructJson(content);
		Parameter parameter = new Parameter("systemInterface", "checkUpdate",
				json);

		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);

	}

}
