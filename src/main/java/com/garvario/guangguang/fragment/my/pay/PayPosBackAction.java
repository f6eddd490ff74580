/*
 * Builds the request for the server's payPOSTBack action on the info URL: the constructor keeps
 * product id, quantity, payment total and order trace, and constructRequest puts them under
 * ProductID, ProductNum, Payment and OrderID in one JSON string.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPosBackAction extends AbsAction {
	private String id;
	private String num;
	private String totalPrice;
	private String trace;
	public PayPosBackAction(String id, String num,String totalPrice,String trace){
		this.url = IConstants.INFO_URL;
		this.id = id;
		this.num = num;
		this.totalPrice = totalPrice;
		this.trace = trace;
	}
	@Override
	public void constructRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ProductID", id);
		params.put("ProductNum", num);
		params.put("Payment", totalPrice);
		params.put("OrderID", trace);
		String paramer = constructJson(params);
		// PayPosBackModule reads back only response entries whose Act is this same action name.
		Parameter p = new Parameter("PosDeviceChapterAction", "payPOSTBack", paramer);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(p);
		requestData = constructMod(parameters);
	}
}
