/*
 * Builds the request that posts a comment on a photo. The user ID, login token, photo ID and text
 * go into a map with a fixed DeviceID, which is turned into JSON. That JSON is sent as the single
 * parameter of the "commentOnPhoto" call on "commentInterface".
 */
package com.garvario.guangguang.fragment.shop.photo;

import com.garvario.guangguang.module.network.AbsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCommentAction extends AbsAction {
	String userID;
	String loginToken;
	String photoID;
	String content;

	public PhotoCommentAction(String userID, String loginToken, String photoID, String content) {
		super();
		this.userID = userID;
		this.loginToken = loginToken;
		this.photoID = photoID;
		this.content = content;
	}

	@Override
	public void constructRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("DeviceID", "2");
		map.put("UserID", userID);
		map.put("LoginToken", loginToken);
		map.put("PhotoID", photoID);
		map.put("Content", content);

		String json = constructJson(map);
		Parameter parameter = new Parameter("commentInterface", "commentOnPhoto", json);
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(parameter);

		// The finished request is stored in the inherited requestData field.
		requestData = constructMod(list);
	}
}
