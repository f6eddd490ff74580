/*
 * Builds the request for the city list: the constructor points the action at IConstants.addressV2,
 * and constructRequest wraps a single systemInterface/getCityList parameter into requestData
 * through constructMod.
 */
package com.garvario.guangguang.fragment.city;

import android.annotation.SuppressLint;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
/** 
 * Description: 请求城市列表服务器数据组装
 */
public class CityAction extends AbsAction {
	
	public CityAction() {
		url = IConstants.addressV2;
	}

	@Override
	public void constructRequest() {
		
		// 组装json
		Parameter p = 	 new Parameter("systemInterface", "getCityList",
				"\"\"");
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(p);
		// constructMod gets a one-element list, and its content is the quoted JSON empty string ""
		// rather than an absent value.
		requestData = constructMod(list);
		
	}
	
}
