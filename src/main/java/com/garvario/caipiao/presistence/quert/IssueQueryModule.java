/*
 * Parses an issue-query response into one IssueQueryInfo. parseData scans the top-level JSON array
 * for elements whose Act is IssueQuery and passes each one's DetailInfo object to
 * parseIssueQueryInfo. That method copies the string fields and sets isSuccess.
 */
package com.garvario.caipiao.presistence.quert;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvario.caipiao.module.network.AbsModule;

/**
 * desc:期号查询下行
 */
public class IssueQueryModule extends AbsModule {
	
	public IssueQueryInfo info;
	public boolean isSuccess = false;
	@Override
	public void parseData() throws Exception {
		try{
			backJson = (JSONArray) result;
			for(int i=0;i<backJson.size();i++){
				jsonObj = (JSONObject) backJson.get(i);
				// An element without an Act key makes equals throw on null, and every exception is
				// rethrown to the caller.
				if(jsonObj.getString("Act").equals("IssueQuery")){
					// DetailInfo is read as a single object here, not an array, and each match
					// builds a new info, so the last matching element wins.
					parseIssueQueryInfo(jsonObj.getJSONObject("DetailInfo"));
				}
			}
		}catch(Exception e){
			throw e;
		}
		
	}

	/**
	 * desc:期号查询
	 */
	private void parseIssueQueryInfo(JSONObject jsonObject) throws Exception{
		try{
			info = new IssueQueryInfo();
			info.setCtime(jsonObject.getString(IssueQueryInfo.CTIME));
			info.setCuser(jsonObject.getString(IssueQueryInfo.CUSER));
			info.setDesc(jsonObject.getString(IssueQueryInfo.DESC));
			info.setEndtime(jsonObject.getString(IssueQueryInfo.ENDTIME));
			info.setEtime(jsonObject.getString(IssueQueryInfo.ETIME));
			info.setEuser(jsonObject.getString(IssueQueryInfo.EUSER));
			info.setId(jsonObject.getString(IssueQueryInfo.ID));
			info.setIsnow(jsonObject.getString(IssueQueryInfo.ISNOW));
			info.setIssueid(jsonObject.getString(IssueQueryInfo.ISSUEID));
			info.setLotteryid(jsonObject.getString(IssueQueryInfo.LOTTERYID));
			info.setOpenawardtime(jsonObject.getString(IssueQueryInfo.OPENAWARDTIME));
			info.setOpennum(jsonObject.getString(IssueQueryInfo.OPENNUM));
			info.setReason(jsonObject.getString(IssueQueryInfo.REASON));
			info.setStarttime(jsonObject.getString(IssueQueryInfo.STARTTIME));
			info.setStatus(jsonObject.getString(IssueQueryInfo.STATUS));
			isSuccess = true;
		}catch(Exception e){
			// If a field read fails, isSuccess keeps whatever value it had before this call.
			throw e;
		}
	}

}
