package com.garvario.guangguang.fragment.my.setup;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈Action: systemInterface/feedback
 */
public class SuggestAction extends AbsAction {
	String userID;
	String content;

	public SuggestAction(String userID, String content) {
		this.userID = userID;
		this.content = content;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("Content", content);
		String json = constructJson(map);
		Parameter parameter = new Parameter("systemInterface", "feedback", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);
		requestData = constructMod(list);
	}

}
