/*
 * Turns the user-message reply into the list that PushServiceForSelf.showPush turns into
 * notifications.
 */
package com.garvario.guangguang.pushserviceforSelf;

import com.garvario.guangguang.module.network.AbsModule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushServiceForSelfModule extends AbsModule {

	private JSONObject jsonObj;

	public ArrayList<PushForSelfInfo> pushInfoList;

	@Override
	public void parseData() throws Exception {
		backJson = (JSONArray) result;
		try {
			// Only the first array element is read; an empty array throws here.
			jsonObj = (JSONObject) backJson.get(0);
			pushInfoList = parsePushInfo(jsonObj);
		} catch (Exception e) {
			throw e;
		}
	}

	private ArrayList<PushForSelfInfo> parsePushInfo(JSONObject obj)
			throws Exception {

		ArrayList<PushForSelfInfo> pushInfoList = new ArrayList<PushForSelfInfo>();

		if (obj == null) {
			pushInfoList = null;
		} else {
			try {
				JSONObject stut = (JSONObject) obj.get("DetailInfo");
				// Nested lookup: DetailInfo must be an object containing StatusCode and another
				// DetailInfo array of messages.
				if (stut.getString("StatusCode").equals("1")) {
					JSONArray dataArray = stut.getJSONArray("DetailInfo");
					if (!dataArray.equals("") && dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							PushForSelfInfo pushInfo = new PushForSelfInfo();
							JSONObject data = (JSONObject) dataArray.opt(i);

							pushInfo.setID(data.getString("ID"));
							pushInfo.setMessage(data.getString("Msg"));
							pushInfo.setObjectType(data.getString("ObjectType"));
							pushInfo.setObjectValue(data
									.getString("ObjectID"));
							pushInfo.setSelfNotificationState(true);
							pushInfoList.add(pushInfo);
						}
					}

				} else {
					pushInfoList = null;
				}

				return pushInfoList;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return pushInfoList;
	}

}
