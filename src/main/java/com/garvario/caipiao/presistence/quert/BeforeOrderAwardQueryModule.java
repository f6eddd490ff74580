/*
 * Parses a server response for past draw details into a BeforeOrderAwardQueryInfo. parseData walks
 * the top-level JSON array, and for each element whose act is BeforeOrderAwardQuery it hands the
 * DetailInfo array to parseBeforeOrderAwardQuery. That method builds one item per entry and
 * records the outcome in isSuccess. Callers read info and isSuccess after parseData returns.
 */
package com.garvario.caipiao.presistence.quert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:往期开奖详情查询
 */
public class BeforeOrderAwardQueryModule extends AbsModule {
	
	public BeforeOrderAwardQueryInfo info;
	/**
	 * Set true only after a matching element's whole DetailInfo array has parsed; a failure in
	 * that method sets it false before rethrowing.
	 */
	public boolean isSuccess = false;
	/**
	 * Only elements whose Act is "BeforeOrderAwardQuery" are parsed; all others are skipped. Each
	 * match replaces info, so the last match wins.
	 */
	@Override
	public void parseData() throws Exception {
		try{
			// result must be a JSONArray; any other type throws ClassCastException, which the
			// catch rethrows unchanged.
			backJson = (JSONArray) result;
			for(int i=0;i<backJson.size();i++){
				jsonObj = (JSONObject) backJson.get(i);
				// If an element has no Act key, getString returns null and equals throws
				// NullPointerException, ending the whole parse.
				if(jsonObj.getString("Act").equals("BeforeOrderAwardQuery")){
					// getJSONArray returns null when DetailInfo is missing, and the size call in
					// the parser then throws.
					parseBeforeOrderAwardQuery(jsonObj.getJSONArray("DetailInfo"));
				}
			}
		}catch(Exception e){
			throw e;
		}
		
	}

	/**
	 * desc:往期开奖详情查询
	 */
	private void parseBeforeOrderAwardQuery(JSONArray jsonArray) throws Exception{
		try{
			// info is replaced before the loop, so if an entry fails, info is left as a fresh
			// object whose list is still null.
			info = new BeforeOrderAwardQueryInfo();
			List<BeforeOrderAwardQueryItemInfo> list = new ArrayList<BeforeOrderAwardQueryItemInfo>();
			JSONObject obj;
			BeforeOrderAwardQueryItemInfo issueQueryInfo;
			// Items are added in the order of the JSON array, so the list keeps the server's
			// order; an empty array gives an empty list and still counts as success.
			for(int i =0;i<jsonArray.size();i++){
				obj = jsonArray.getJSONObject(i);
				issueQueryInfo = new BeforeOrderAwardQueryItemInfo();
				issueQueryInfo.setCtime(obj.getString(BeforeOrderAwardQueryItemInfo.CTIME));
				issueQueryInfo.setCuser(obj.getString(BeforeOrderAwardQueryItemInfo.CUSER));
				issueQueryInfo.setDesc(obj.getString(BeforeOrderAwardQueryItemInfo.DESC));
				issueQueryInfo.setEndtime(obj.getString(BeforeOrderAwardQueryItemInfo.ENDTIME));
				issueQueryInfo.setEtime(obj.getString(BeforeOrderAwardQueryItemInfo.ETIME));
				issueQueryInfo.setEuser(obj.getString(BeforeOrderAwardQueryItemInfo.EUSER));
				issueQueryInfo.setFirstprize(obj.getString(BeforeOrderAwardQueryItemInfo.FIRSTPRIZE));
				issueQueryInfo.setId(obj.getString(BeforeOrderAwardQueryItemInfo.ID));
				issueQueryInfo.setIssueid(obj.getString(BeforeOrderAwardQueryItemInfo.ISSUEID));
				issueQueryInfo.setLotteryid(obj.getString(BeforeOrderAwardQueryItemInfo.LOTTERYID));
				issueQueryInfo.setOpenawardtime(obj.getString(BeforeOrderAwardQueryItemInfo.OPENAWARDTIME));
				issueQueryInfo.setOpennum(obj.getString(BeforeOrderAwardQueryItemInfo.OPENNUM));
				issueQueryInfo.setPool(obj.getString(BeforeOrderAwardQueryItemInfo.POOL));
				issueQueryInfo.setReason(obj.getString(BeforeOrderAwardQueryItemInfo.REASON));
				issueQueryInfo.setStarttime(obj.getString(BeforeOrderAwardQueryItemInfo.STARTTIME));
				issueQueryInfo.setThreeprize(obj.getString(BeforeOrderAwardQueryItemInfo.THREEPRIZE));
				issueQueryInfo.setTwoprize(obj.getString(BeforeOrderAwardQueryItemInfo.TWOPRIZE));
				list.add(issueQueryInfo);
			}
			info.setList(list);
			isSuccess = true;
		}catch(Exception e){
			isSuccess = false;
			throw e;
		}
	}

}
