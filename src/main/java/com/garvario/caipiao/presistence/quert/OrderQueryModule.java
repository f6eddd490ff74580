/*
 * Turns the JSON reply of an order query into an OrderQueryInfo held in the public info field.
 * parseData walks the reply array and passes each "DetailInfo" array whose "Act" is "OrderQuery"
 * to parseOrderQuery, which maps every element to an OrderQueryItemInfo. Callers read info only
 * after parseData has returned without an exception.
 */
package com.garvario.caipiao.presistence.quert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryModule extends AbsModule {
	public OrderQueryInfo info;

	@Override
	public void parseData() throws Exception {
		try {
			// The reply is expected to be a JSON array of action results; any other type makes
			// this cast throw, and the exception is passed on to the caller.
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Each element must carry an "Act" string; other actions are skipped.
				if (jsonObj.getString("Act").equals("OrderQuery")) {
					parseOrderQuery(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void parseOrderQuery(JSONArray jsonArray) throws Exception {
		try {
			// A new info object is built on each call, so if the reply held several OrderQuery
			// entries only the last one stays in info.
			info = new OrderQueryInfo();
			List<OrderQueryItemInfo> list = new ArrayList<OrderQueryItemInfo>();
			for (int i = 0; i < jsonArray.size(); i++) {
				OrderQueryItemInfo itemInfo = new OrderQueryItemInfo();
				JSONObject itemObj = jsonArray.getJSONObject(i);
				itemInfo.setBetting(itemObj.getString(OrderQueryItemInfo.BETTIG));
				itemInfo.setIssueid(itemObj.getString(OrderQueryItemInfo.ISSUEID));
				itemInfo.setLotteryid(itemObj.getString(OrderQueryItemInfo.LOTTERYID));
				itemInfo.setOpennum(itemObj.getString(OrderQueryItemInfo.OPENNUM));
				// Keys without a constant are read by literal name; a missing key leaves the field
				// null under fastjson's getString.
				itemInfo.setOrderpayRed(itemObj.getString("orderpayred"));
				itemInfo.setWinmoney(itemObj.getString(OrderQueryItemInfo.WINMONEY));
				itemInfo.setWinning(itemObj.getString(OrderQueryItemInfo.WINNING));
				itemInfo.setType(itemObj.getString(OrderQueryItemInfo.TYPE));
				itemInfo.setOrdertime(itemObj.getString(OrderQueryItemInfo.ORDERTIME));

				itemInfo.setCtime(itemObj.getString(OrderQueryItemInfo.CTIME));
				itemInfo.setIsaward(itemObj.getString(OrderQueryItemInfo.ISAWARD));
				itemInfo.setIssurepay(itemObj.getString(OrderQueryItemInfo.ISSUREPAY));

				itemInfo.setTradestatus(itemObj.getString(OrderQueryItemInfo.TRADESTATUS));
				itemInfo.setOuttime(itemObj.getString(OrderQueryItemInfo.OUTTIME));
				itemInfo.setPid(itemObj.getString(OrderQueryItemInfo.PID));
				itemInfo.setOrderpaymoney(itemObj.getString("orderpaymoney"));
				itemInfo.setStatus(itemObj.getString("status"));
				list.add(itemInfo);
				// The list holds this same object, so setting a field after add still changes the
				// listed item.
				itemInfo.setOrdertime(itemObj.getString(OrderQueryItemInfo.ORDERTIME));
			}
			info.setList(list);
		} catch (Exception e) {
			throw e;
		}
	}

}
