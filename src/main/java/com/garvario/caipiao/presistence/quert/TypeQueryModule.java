/*
 * Parses the reply to the combined request built by TypeQueryAction into two public results:
 * firstTitleQueryInfo from the "firstPageList" action and typeQueryInfo from the "TypeQuery"
 * action. parseData looks at each element's "Act" and sends its "DetailInfo" array to the matching
 * parser. A result stays null when its action is absent from the reply, so callers check both
 * fields after parseData returns.
 */
package com.garvario.caipiao.presistence.quert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;
import com.garvario.caipiao.pubclass.FirstTitleQueryInfo;
import com.garvario.caipiao.pubclass.FirstTitleQueryItem;

import java.util.ArrayList;
import java.util.List;

public class TypeQueryModule extends AbsModule {
	public TypeQueryInfo typeQueryInfo;
	public FirstTitleQueryInfo firstTitleQueryInfo;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONArray) result;
			for (int i = 0; i < backJson.size(); i++) {
				jsonObj = (JSONObject) backJson.get(i);
				// Every element must carry an "Act" string; elements with any other value are
				// skipped.
				String sortOfAct = jsonObj.getString("Act");
				if (sortOfAct.equals("firstPageList")) {
					parseFirstQuery(jsonObj.getJSONArray("DetailInfo"));
				} else if (sortOfAct.equals("TypeQuery")) {
					parseTypeQuery(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private void parseFirstQuery(JSONArray jsonArray) throws Exception {
		try {
			// Replaced on every call, so a repeated firstPageList entry keeps only the last one's
			// items.
			firstTitleQueryInfo = new FirstTitleQueryInfo();
			List<FirstTitleQueryItem> list = new ArrayList<FirstTitleQueryItem>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject liObject = jsonArray.getJSONObject(i);
				FirstTitleQueryItem item = new FirstTitleQueryItem();
				// Keys here are literal strings, not constants from FirstTitleQueryItem; each
				// value is copied as text.
				item.setAdmin(liObject.getString("admin"));
				item.setContent(liObject
						.getString("content"));
				item.setCtime(liObject.getString("ctime"));
				item.setDevicetype(liObject
						.getString("devicetype"));
				item.setEndtime(liObject.getString("endtime"));
				item.setId(liObject.getString("id"));
				item.setNum(liObject.getString("num"));
				item.setRadmin(liObject.getString("radmin"));
				item.setRtime(liObject.getString("rtime"));
				item.setStarttime(liObject
						.getString("starttime"));
				item.setStatus(liObject.getString("status"));
				item.setTitle(liObject.getString("title"));
				list.add(item);
			}
			firstTitleQueryInfo.setList(list);
		} catch (Exception e) {
			throw e;
		}
	}

	private void parseTypeQuery(JSONArray jsonArray) throws Exception {
		try {
			// An empty "DetailInfo" array still yields a TypeQueryInfo, holding an empty list
			// rather than null.
			typeQueryInfo = new TypeQueryInfo();
			List<TypeQueryItemInfo> list = new ArrayList<TypeQueryItemInfo>();
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject liObject = jsonArray.getJSONObject(i);
				TypeQueryItemInfo item = new TypeQueryItemInfo();
				item.setDesc(liObject.getString(TypeQueryItemInfo.DESC));
				item.setIcon(liObject.getString(TypeQueryItemInfo.ICON));
				item.setIssueid(liObject.getString(TypeQueryItemInfo.ISSUEID));
				item.setLotteryid(liObject
						.getString(TypeQueryItemInfo.LOTTERYID));
				item.setOpenawardtime(liObject
						.getString(TypeQueryItemInfo.OPENAWARDTIME));
				item.setPool(liObject.getString(TypeQueryItemInfo.POOL));
				list.add(item);
			}
			typeQueryInfo.setList(list);
		} catch (Exception e) {
			throw e;
		}
	}
}
