/*
 * Builds the top-up request: the five constructor values go into a string map, which is turned
 * into JSON, wrapped as one Recharge/Pay parameter, and passed through constructMod into
 * requestData for the inherited send path.
 */
package com.garvario.caipiao.presistence.recharge;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeAction extends AbsAction {

	String uid; // 用户ID
	String logintoken; // 登录令牌
	String platform; // 平台标示
	String amount; // 充值金额
	String signcode; // 校验串

	public RechargeAction(String uid, String logintoken, String platform,
			String amount, String signcode) {
		this.uid = uid;
		this.logintoken = logintoken;
		this.platform = platform;
		this.amount = amount;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {

		// The keys are the names the server receives, and a null field is still put under its own
		// key.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("platform", platform);
		map.put("amount", amount);
		map.put("signcode", signcode);
		String json = constructJson(map);
		// "Pay" is the Act value that RechargeModule looks for in the reply.
		Parameter parameter = new Parameter("Recharge", "Pay", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		this.requestData = constructMod(list);

	}
}
