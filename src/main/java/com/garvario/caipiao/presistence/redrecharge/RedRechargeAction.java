/*
 * Builds the request to pay with a red packet: uid, logintoken, platform and packetid go into a
 * JSON map, which is wrapped as one Trade/PayPacket parameter and stored in requestData.
 */
package com.garvario.caipiao.presistence.redrecharge;

import com.garvario.caipiao.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedRechargeAction extends AbsAction {

	String uid; // 用户ID
	String logintoken; // 登录令牌
	String platform; // 平台标示
	String packetid; // 红包ID
	String signcode; // 校验串

	public RedRechargeAction(String uid, String logintoken, String platform,
			String packetid, String signcode) {
		this.uid = uid;
		this.logintoken = logintoken;
		this.platform = platform;
		this.packetid = packetid;
		this.signcode = signcode;
	}

	@Override
	public void constructRequest() {

		// A null field is still put under its own key.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("logintoken", logintoken);
		map.put("platform", platform);
		map.put("packetid", packetid);
		String json = constructJson(map);
		// "PayPacket" is the Act value that RedRechargeModule matches when it reads the reply.
		Parameter parameter = new Parameter("Trade", "PayPacket", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		this.requestData = constructMod(list);

	}
}
