/*
 * Builds the request that sends the user ID, login token, product ID and quantity to the
 * payListCreate handler of payChapterAction at IConstants.INFO_URL.
 */
package com.garvario.guangguang.fragment.my.pay;

import com.garvario.guangguang.module.network.AbsAction;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayAction extends AbsAction{
	String userID;
	String LoginToken;
	String productsID;//商品ID
	String productNum;//购买商品数量
	
	/**
	 * The argument order differs from the field order: token first, then product ID, user ID and
	 * quantity.
	 */
	public PayAction(String LoginToken,String productsID,String userID,String productNum) {
		url = IConstants.INFO_URL;
		this.userID=userID;
		this.LoginToken=LoginToken;
		this.productsID=productsID;
		this.productNum=productNum;
	}
	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserID", userID);
		map.put("ProductID", productsID);
		map.put("LoginToken", LoginToken);
		map.put("ProductsNum", productNum);
		String strJson = constructJson(map);
		// The JSON body becomes the only parameter, and constructMod turns the list into
		// requestData.
		Parameter par = new Parameter("payChapterAction", "payListCreate", strJson);
		List<Parameter> lstParam = new ArrayList<Parameter>();
		lstParam.add(par);
		requestData = constructMod(lstParam);
	}
}
