/*
 * Builds the request that posts a comment on a brand. The stored user ID, login token, brand ID
 * and text go into a JSON map with DeviceID "2", sent as commentInterface/commentOnBrand.
 */
package com.garvario.guangguang.fragment.comment;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌点评服务器数据组装
 */
public class BrandCommentAction extends AbsAction {
	
	String userID;
	String brandID;
	String content;
	String loginToken;

	/**
	 * Mind the argument order: loginToken comes third and content last, unlike the map order
	 * below. Swapping them would send the token as the comment text.
	 */
	public BrandCommentAction(String userID, String brandID, String loginToken,
			String content) {
		super();
		this.userID = userID;
		this.brandID = brandID;
		this.content = content;
		this.loginToken = loginToken;
	}

	@Override
	public void constructRequest() {
		
		// 组装json
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		map.put("BrandID", brandID);
		map.put("Content", content);
		String json = constructJson(map);
		Parameter p = new Parameter("commentInterface", "commentOnBrand",
				json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(p);
		requestData = constructMod(list);
		
	}

}
