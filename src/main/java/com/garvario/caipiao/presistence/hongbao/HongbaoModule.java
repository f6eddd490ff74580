/*
 * Parses a red packet list reply, held in result as a JSON array of action entries, into
 * HongbaoInfo lists. The public flag decides which list is built and which "Act" tag is read: 0
 * fills list1 from GetRedPacketUseList entries, 1 fills list2 from GetRedPacketDisUseList entries.
 * parseHongbao checks the same flag to pick its target list, so flag must not change between the
 * two calls. Parse errors are rethrown.
 */
package com.garvario.caipiao.presistence.hongbao;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.guangguang.fragment.user.UserSharePrefence1;
import com.garvario.guangguang.module.statics.IConstants;

import java.util.ArrayList;

public class HongbaoModule extends AbsModule {

	public ArrayList<HongbaoInfo> list1;
	public ArrayList<HongbaoInfo> list2;

	/**
	 * Must match the flag of the request that produced the reply and be set before parseData; any
	 * other value leaves both lists untouched.
	 */
	public int flag = 0;

	public Context context;

	public HongbaoModule(Context context) {
		this.context = context;
	}

	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;

			if (flag == 0) {
				// Created once before the loop, so records from several matching entries collect
				// in the same list.
				list1 = new ArrayList<HongbaoInfo>();
				for (int i = 0; i < backJson.size(); i++) {
					jsonObj = (JSONObject) backJson.get(i);
					if (jsonObj.getString("Act").equals("GetRedPacketUseList")) {
						parseHongbao(jsonObj.getJSONArray("DetailInfo"));
					}
				}
			} else if (flag == 1) {
				list2 = new ArrayList<HongbaoInfo>();
				for (int i = 0; i < backJson.size(); i++) {
					jsonObj = (JSONObject) backJson.get(i);
					if (jsonObj.getString("Act").equals("GetRedPacketDisUseList")) {
						parseHongbao(jsonObj.getJSONArray("DetailInfo"));
					}
				}
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void parseHongbao(JSONArray jsonArray) throws Exception {
		try {
			int size = jsonArray.size();

			// For the usable list the record count is saved to user preferences as text, e.g.
			// three packets saves "3"; a later matching entry overwrites it.
			if (flag == 0) {
				UserSharePrefence1 spPrefence1 = new UserSharePrefence1(context,
						IConstants.SP_USER_NEW);
				spPrefence1.setRedpacket(String.valueOf(size));
			}

			for (int i = 0; i < size; i++) {
				// Each field is copied as a string; a key absent from the record leaves that field
				// null.
				JSONObject obj = jsonArray.getJSONObject(i);
				HongbaoInfo hongbaoInfo = new HongbaoInfo();
				hongbaoInfo.setId(obj.getString("id"));
				hongbaoInfo.setPacketid(obj.getString("packetid"));
				hongbaoInfo.setCtime(obj.getString("ctime"));
				hongbaoInfo.setActtype(obj.getString("acttype"));
				hongbaoInfo.setUid(obj.getString("uid"));
				hongbaoInfo.setOid(obj.getString("oid"));
				hongbaoInfo.setStatus(obj.getString("status"));
				hongbaoInfo.setOrderid(obj.getString("orderid"));
				hongbaoInfo.setDetail(obj.getString("detail"));
				hongbaoInfo.setFacevalue(obj.getString("facevalue"));
				hongbaoInfo.setValidity(obj.getString("validity"));

				if (flag == 0) {
					list1.add(hongbaoInfo);
				} else if (1 == flag) {
					list2.add(hongbaoInfo);
				}

			}
		} catch (Exception e) {
			throw e;
		}
	}
}
